// Stand-in for the NetEase IM UI kit's revoked-message tip (com.netease.nim.uikit.api.wrapper.MessageRevokeTip).
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageRevokeTip {
    public static String getRevokeTipContent(IMMessage item, String revokeAccount) {
        String who;
        if (revokeAccount != null && revokeAccount.equals(NimUIKit.getAccount())) {
            who = "你";
        } else if (item.getSessionType() == SessionTypeEnum.P2P) {
            who = "对方";
        } else {
            // Team revokers appear as raw accounts here, not as the kit's display names.
            who = revokeAccount;
        }
        return who + "撤回了一条消息";
    }
}
