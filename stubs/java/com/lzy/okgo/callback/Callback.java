/*
 * Stand-in for OkGo 3.x's request callback (com.lzy.okgo.callback.Callback). convertResponse runs
 * on an OkHttp worker thread; onStart runs where execute is called, before the request is built;
 * onSuccess, onError and then onFinish run on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
