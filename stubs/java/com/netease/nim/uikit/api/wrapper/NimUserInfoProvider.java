// Stand-in for the NetEase IM UI kit's user-info source (com.netease.nim.uikit.api.wrapper.NimUserInfoProvider).
package com.netease.nim.uikit.api.wrapper;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class NimUserInfoProvider implements UserInfoProvider {
    public NimUserInfoProvider(Context context) {
    }
}
