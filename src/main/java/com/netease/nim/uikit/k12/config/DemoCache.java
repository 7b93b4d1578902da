/*
 * Static holder for the application context and a notification config. K12Im.initIm sets the
 * context, and UserPreferences uses it to open its SharedPreferences, so those reads need initIm
 * to have run first.
 */
package com.netease.nim.uikit.k12.config;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * IM 全局缓存：应用 Context 与应用默认的通知栏配置
 */
public class DemoCache {
    private static Context context;
    private static StatusBarNotificationConfig notificationConfig;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }
}
