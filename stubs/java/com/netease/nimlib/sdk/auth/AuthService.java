// Stand-in for the NetEase IM SDK's sign-in service (com.netease.nimlib.sdk.auth.AuthService).
// The IM service cannot be had: a login with a non-empty account and token succeeds, any other
// fails with CODE_REJECTED. Reached through NIMClient.getService(AuthService.class).
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    /** the failure code of a login without an account or a token */
    public static final int CODE_REJECTED = 302;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String account;

    /** Logs in at once; the callback, when given, is called on the main thread. */
    public void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        // The callback is an argument here; the SDK's login takes only the LoginInfo and returns
        // an AbortableFuture, to which the callback is given through setCallback.
        boolean valid = info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
        if (valid) {
            account = info.getAccount();
            NIMClient.getService(AuthServiceObserver.class).changeStatus(StatusCode.LOGINED);
        }
        if (callback != null) {
            main.post(() -> {
                if (valid) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(CODE_REJECTED);
                }
            });
        }
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).changeStatus(StatusCode.UNLOGIN);
    }

    /** the logged-in account, or null */
    public String getAccount() {
        return account;
    }
}
