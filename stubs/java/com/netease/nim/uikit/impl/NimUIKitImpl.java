// Stand-in for the NetEase IM UI kit's implementation side (com.netease.nim.uikit.impl.NimUIKitImpl).
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NimUIKitImpl {
    public static void setAccount(String account) {
        NimUIKit.setAccount(account);
    }

    /** The team session screen is the message screen, showing the team's session. */
    public static void startTeamSession(Context context, String teamId) {
        P2PMessageActivity.startSession(context, teamId, SessionTypeEnum.Team, null);
    }
}
