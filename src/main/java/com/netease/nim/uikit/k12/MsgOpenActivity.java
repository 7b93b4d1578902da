/*
 * Handles a tap on a notification: reads the message list stored under
 * NimIntent.EXTRA_NOTIFY_CONTENT and then always finishes. When the list holds exactly one
 * message, a team message opens its team session by session id, and any other type opens a P2P
 * session with the sender. The K12_CUSTOME branch and the general path do the same thing. A
 * missing, unreadable, empty or multi-message list opens nothing.
 */
package com.netease.nim.uikit.k12;

import android.os.Bundle;

import com.netease.nim.uikit.K12Im;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.NimIntent;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

/**
 * 通知栏点击入口，打开对应会话后关闭自身
 */
public class MsgOpenActivity extends UI {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (K12Im.userType == K12Im.UType.K12_CUSTOME) {
            ArrayList<IMMessage> messageList = null;
            try {
                // A missing extra gives null. A failed read or cast is caught and also leaves the
                // list null.
                messageList = (ArrayList<IMMessage>) getIntent().getSerializableExtra(NimIntent.EXTRA_NOTIFY_CONTENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // size() == 1 already excludes an empty list; with two or more messages no session is
            // opened.
            if (messageList != null && !messageList.isEmpty() && messageList.size() == 1) {
                if (messageList.get(0).getSessionType().equals(SessionTypeEnum.Team)) {
                    // Sessions start from K12Im.context rather than from this activity, which
                    // finishes right after.
                    NimUIKitImpl.startTeamSession(K12Im.context, messageList.get(0).getSessionId());
                } else {
                    P2PMessageActivity.start(K12Im.context, messageList.get(0).getFromAccount(), new DefaultP2PSessionCustomization(), messageList.get(0));
                }
            }
            finish();
            // Returning here skips the identical general path below.
            return;
        }

        ArrayList<IMMessage> messageList = null;
        try {
            messageList = (ArrayList<IMMessage>) getIntent().getSerializableExtra(NimIntent.EXTRA_NOTIFY_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messageList != null && !messageList.isEmpty() && messageList.size() == 1) {
            if (messageList.get(0).getSessionType().equals(SessionTypeEnum.Team)) {
                NimUIKitImpl.startTeamSession(K12Im.context, messageList.get(0).getSessionId());
            } else {
                P2PMessageActivity.start(K12Im.context, messageList.get(0).getFromAccount(), new DefaultP2PSessionCustomization(), messageList.get(0));
            }
        }
        finish();
    }
}
