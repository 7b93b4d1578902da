// Stand-in for the NetEase IM SDK's status-bar notification settings
// (com.netease.nimlib.sdk.StatusBarNotificationConfig), read by MsgService when a message arrives.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** the activity a notification click starts; no entrance, no notification */
    public Class<? extends Activity> notificationEntrance;
    /** one notification for all sessions instead of one per session */
    public boolean notificationFolded;
    public boolean showBadge;
    public int notificationColor;
    public int notificationSmallIconId;
    public String notificationSound;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
}
