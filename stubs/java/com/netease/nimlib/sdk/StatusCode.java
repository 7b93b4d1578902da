// Stand-in for the NetEase IM SDK's online status (com.netease.nimlib.sdk.StatusCode).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    /** the connection dropped while logged in: the session is gone and wants a new login */
    NET_BROKEN,
    LOGINED,
    KICKOUT,
    KICK_BY_OTHER_CLIENT,
    FORBIDDEN,
    PWD_ERROR;

    public boolean shouldReLogin() {
        return this == NET_BROKEN;
    }
}
