// Stand-in for the NetEase IM UI kit's recent-contacts list
// (com.netease.nim.uikit.business.recent.RecentContactsFragment): each session the SDK stand-in
// holds, with its last message, the most recent first, refreshed as messages arrive; a tap opens
// the session.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class RecentContactsFragment extends Fragment {
    private ArrayAdapter<IMMessage> adapter;
    private final Observer<IMMessage> incoming = message -> show();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<IMMessage>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Rows show only the raw session id and the last message's text, whereas the UI
                // kit's list also shows the contact's avatar, nickname, time and unread count.
                IMMessage last = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(last.getSessionId());
                ((TextView) row.findViewById(android.R.id.text2)).setText(last.getContent());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            IMMessage last = adapter.getItem(position);
            if (last.getSessionType() == SessionTypeEnum.Team) {
                NimUIKitImpl.startTeamSession(requireContext(), last.getSessionId());
            } else {
                P2PMessageActivity.start(requireContext(), last.getSessionId(), new DefaultP2PSessionCustomization(), null);
            }
        });
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        show();
        NIMClient.getService(MsgService.class).observeReceiveMessage(incoming, true);
    }

    @Override
    public void onStop() {
        NIMClient.getService(MsgService.class).observeReceiveMessage(incoming, false);
        super.onStop();
    }

    private void show() {
        adapter.clear();
        adapter.addAll(NIMClient.getService(MsgService.class).queryRecentContacts());
    }
}
