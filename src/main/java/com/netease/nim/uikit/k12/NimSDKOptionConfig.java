/*
 * Builds the SDKOptions used to initialise the NIM SDK: storage root, thumbnail size, user info
 * provider, notification text customisation, read receipts and other flags. It also sets the
 * status bar notification config. That config merges the app defaults from
 * loadStatusBarNotificationConfig into the user's saved config, then saves the result through
 * UserPreferences. K12Im.context and DemoCache.getContext() must both be set before getSDKOptions
 * is called, because several steps read them.
 */
package com.netease.nim.uikit.k12;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nim.uikit.K12Im;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.k12.config.DemoCache;
import com.netease.nim.uikit.k12.config.UserPreferences;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;

/**
 * SDK 初始化参数及通知栏提醒配置类
 */
public class NimSDKOptionConfig {

    /**
     * Returning null from the notify-content and ticker callbacks keeps the SDK's default text.
     * Revoke tips come from MessageRevokeTip.
     */
    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {

        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            // 使用默认通知栏提示文字
            return null;
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null;
        }

        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            return MessageRevokeTip.getRevokeTipContent(item, revokeAccount);
        }
    };

    public static SDKOptions getSDKOptions() {
        SDKOptions options = new SDKOptions();

        // Runs first and persists the merged notification config, even before the rest of the
        // options are filled in.
        initStatusBarNotificationConfig(options);

        // 配置 APP 保存图片/语音/文件/log等数据的目录
        // 这里示例用SD卡的应用扩展存储目录
        String sdkPath = getAppCacheDir(K12Im.context) + "/nim";
        // For example, a cache dir of <cache> gives <cache>/nim as the SDK's root for images,
        // audio, files and logs.
        options.sdkStorageRootPath = sdkPath;

        // 配置数据库加密秘钥
        options.databaseEncryptKey = null;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // 用户信息提供者
        options.userInfoProvider = new NimUserInfoProvider(DemoCache.getContext());

        // 定制通知栏提示文字
        options.messageNotifierCustomization = messageNotifierCustomization;

        // 配置是否启用消息已读未读功能
        options.sessionReadAck = true;

        // GIF表情图动画展示
        options.animatedImageThumbnailEnabled = true;

        // 异步初始化SDK
        options.asyncInitSDK = true;

        // 关闭精简 IM 模式
        options.reducedIM = false;

        // 关闭SDK的清单配置检查
        options.checkManifestConfig = false;

        // Enables read receipts for team messages, alongside sessionReadAck for one-to-one
        // sessions.
        options.enableTeamMsgAck = true;

        options.shouldConsiderRevokedMessageUnreadCount = true;

        options.useXLog = true;

        return options;
    }

    /**
     * Prefers the canonical path of the given context's external cache dir. Otherwise it falls
     * back to the external storage root plus the package name, which is taken from DemoCache's
     * context, not the parameter.
     */
    static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // 优先使用SD卡应用扩展缓存目录
            if (context.getExternalCacheDir() != null) {
                // getCanonicalPath can throw IOException; it is caught and leaves the path null.
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Covers both a null result (no external cache dir, or an IOException) and an empty one.
        if (TextUtils.isEmpty(storageRootPath)) {
            // 扩展缓存目录不可用时，使用外部存储根目录下以包名命名的目录
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + DemoCache.getContext().getPackageName();
        }

        return storageRootPath;
    }

    /**
     * 配置通知栏
     *
     * @param options 要写入通知栏配置的 SDK 参数
     */
    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // load 应用的状态栏配置
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();

        // load 用户的状态栏配置
        StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();
        // With no saved config, for example on first run, the app defaults are used as they are.
        if (userConfig == null) {
            userConfig = config;
        } else {
            // 从 APP 的配置中同步这些选项到用户的配置中
            userConfig.notificationEntrance = config.notificationEntrance;
            // Only entrance, folding, colour and sound are forced from the app defaults. Every
            // other field of a saved user config, such as icon, LED and badge, is kept.
            userConfig.notificationFolded = config.notificationFolded;
            userConfig.notificationColor = config.notificationColor;
            userConfig.notificationSound = config.notificationSound;
        }

        // 持久化用户的状态栏配置
        UserPreferences.setStatusConfig(userConfig);

        // 更新配置项
        options.statusBarNotificationConfig = userConfig;
    }

    // 这里开发者可以自定义该应用初始的状态栏通知配置
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 点击通知需要跳转到的界面
        config.notificationEntrance = MsgOpenActivity.class;
        config.notificationSmallIconId = R.drawable.nim_avatar_default;
        config.notificationColor = DemoCache.getContext().getResources().getColor(R.color.color_red_ccfa3c55);
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://" + K12Im.context.getPackageName() + "/raw/msg";

        // 设置是否折叠，折叠后合并为一条
        config.notificationFolded = true;

        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;

        config.showBadge = true;
        // The app defaults are cached in DemoCache each time notification options are built,
        // whether or not a user config exists.
        DemoCache.setNotificationConfig(config);
        return config;
    }

}
