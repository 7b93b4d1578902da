/*
 * Holds the IM layer's process-wide state in static fields: the application context, the user
 * type, and two UI callbacks that chat screens read back through the getters. initIm must run
 * first, because it gives DemoCache the context before the SDK and the UI kit start. LoginIm and
 * loginOutIm then pass straight through to NimUIKit.
 */
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.k12.NimSDKOptionConfig;
import com.netease.nim.uikit.k12.config.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * K12 客户端的 IM 入口：初始化、登录、登出，以及聊天界面头像与右上角按钮的回调
 */
public class K12Im {
    public static Context context;
    /**
     * Set only by initIm, so it is null before that runs.
     */
    public static UType userType;

    /**
     * Both listeners are null until their setter runs, so callers of the getters must allow for
     * null.
     */
    private static OnAvatarListener onAvatarListener;
    private static OnP2pRightTopFunction onStudentBriefListener;

    public enum UType {
        K12_CUSTOME,
        K12_CUSTOME_TEACHER
    }

    public interface OnAvatarListener {
        void setOnClick(boolean isTeam, String account);
    }

    /**
     * 单聊右上角按钮，参数为 [会话类型, 对方账号]
     */
    public interface OnP2pRightTopFunction {
        void onTopFuncution(String... params);
    }

    /**
     * NimSDKOptionConfig reads context and DemoCache, so both are set before the SDK starts; an
     * empty account or token means no automatic login.
     */
    public static void initIm(Context ctx, LoginInfo info, UType type) {
        // Storing the application context rather than ctx means no Activity is kept alive through
        // these static fields.
        context = ctx.getApplicationContext();
        userType = type;
        DemoCache.setContext(context);
        NIMClient.init(context, info, NimSDKOptionConfig.getSDKOptions());
        NimUIKit.init(context);
    }

    public static void LoginIm(LoginInfo info, RequestCallback<LoginInfo> callback) {
        NimUIKit.login(info, callback);
    }

    public static void loginOutIm() {
        NimUIKit.logout();
    }

    public static void setOnAvatarListener(OnAvatarListener listener) {
        onAvatarListener = listener;
    }

    public static OnAvatarListener getOnAvatarListener() {
        return onAvatarListener;
    }

    public static void setOnStudentBriefListener(OnP2pRightTopFunction listener) {
        onStudentBriefListener = listener;
    }

    public static OnP2pRightTopFunction getOnStudentBriefListener() {
        return onStudentBriefListener;
    }
}
