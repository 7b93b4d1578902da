// Stand-in for the NetEase IM SDK's intent names (com.netease.nimlib.sdk.NimIntent): the extra with
// which a status-bar notification's click hands its messages, an ArrayList<IMMessage>, to the
// entrance activity.
package com.netease.nimlib.sdk;

public class NimIntent {
    public static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
}
