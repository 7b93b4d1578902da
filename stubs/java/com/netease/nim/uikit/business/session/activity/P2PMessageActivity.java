// Stand-in for the NetEase IM UI kit's chat screen
// (com.netease.nim.uikit.business.session.activity.P2PMessageActivity): the messages of one session
// from the SDK stand-in, kept up to date as messages arrive. In a P2P session the top-right button
// calls K12Im's top-right listener with [session type, contact account]; a click on a sender's
// avatar calls K12Im's avatar listener. Team sessions are shown here too, without that button.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.K12Im;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.customization.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class P2PMessageActivity extends UI {
    private static final String EXTRA_SESSION_ID = "session_id";
    private static final String EXTRA_SESSION_TYPE = "session_type";
    private static final String EXTRA_ANCHOR = "anchor";

    private String sessionId;
    private SessionTypeEnum sessionType;
    private ArrayAdapter<IMMessage> adapter;
    private final Observer<IMMessage> incoming = message -> {
        if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
            show();
        }
    };

    /** Opens the P2P session with the account, scrolled to the anchor message when given. */
    public static void start(Context context, String account, SessionCustomization customization, IMMessage anchor) {
        // The customization argument is ignored here, whereas the UI kit applies it to the chat
        // screen's background, buttons and input actions.
        startSession(context, account, SessionTypeEnum.P2P, anchor);
    }

    public static void startSession(Context context, String sessionId, SessionTypeEnum type, IMMessage anchor) {
        Intent intent = new Intent(context, P2PMessageActivity.class)
                .putExtra(EXTRA_SESSION_ID, sessionId)
                .putExtra(EXTRA_SESSION_TYPE, type)
                .putExtra(EXTRA_ANCHOR, anchor);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen only lists messages and titles them with the session id, whereas the UI kit's
        // chat screen shows the contact's name and has an input panel for sending messages.
        setContentView(R.layout.nim_message_activity);
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);
        ((TextView) findViewById(R.id.nim_title)).setText(sessionId);
        View topRight = findViewById(R.id.nim_top_right);
        topRight.setVisibility(sessionType == SessionTypeEnum.P2P ? View.VISIBLE : View.GONE);
        topRight.setOnClickListener(v -> {
            K12Im.OnP2pRightTopFunction listener = K12Im.getOnStudentBriefListener();
            if (listener != null) {
                listener.onTopFuncution(sessionType.name(), sessionId);
            }
        });
        adapter = new ArrayAdapter<IMMessage>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.nim_message_item, parent, false);
                IMMessage message = getItem(position);
                ((TextView) row.findViewById(R.id.nim_from)).setText(message.getFromAccount());
                ((TextView) row.findViewById(R.id.nim_content)).setText(message.getContent());
                row.findViewById(R.id.nim_avatar).setOnClickListener(v -> {
                    K12Im.OnAvatarListener listener = K12Im.getOnAvatarListener();
                    if (listener != null) {
                        listener.setOnClick(sessionType == SessionTypeEnum.Team, message.getFromAccount());
                    }
                });
                return row;
            }
        };
        ListView list = findViewById(R.id.nim_messages);
        list.setAdapter(adapter);
        show();
        IMMessage anchor = (IMMessage) getIntent().getSerializableExtra(EXTRA_ANCHOR);
        for (int i = 0; anchor != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getUuid().equals(anchor.getUuid())) {
                list.setSelection(i);
            }
        }
        NIMClient.getService(MsgService.class).observeReceiveMessage(incoming, true);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgService.class).observeReceiveMessage(incoming, false);
        super.onDestroy();
    }

    private void show() {
        adapter.clear();
        adapter.addAll(NIMClient.getService(MsgService.class).queryMessages(sessionId, sessionType));
    }
}
