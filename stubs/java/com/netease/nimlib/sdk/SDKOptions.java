// Stand-in for the NetEase IM SDK's init options (com.netease.nimlib.sdk.SDKOptions). The
// stand-in reads statusBarNotificationConfig and messageNotifierCustomization; the other fields
// are kept for the code that sets them.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MessageNotifierCustomization messageNotifierCustomization;
    public UserInfoProvider userInfoProvider;
    public String sdkStorageRootPath;
    public String databaseEncryptKey;
    public int thumbnailSize;
    public boolean preloadAttach;
    public boolean sessionReadAck;
    public boolean animatedImageThumbnailEnabled;
    public boolean asyncInitSDK;
    public boolean reducedIM;
    public boolean checkManifestConfig;
    public boolean enableTeamMsgAck;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    public boolean useXLog;
}
