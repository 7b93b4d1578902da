// Stand-in for the NetEase IM SDK's request callback (com.netease.nimlib.sdk.RequestCallback);
// the stand-in calls it on the main thread.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
