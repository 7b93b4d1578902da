/*
 * Stand-in for OkGo 3.x's request base (com.lzy.okgo.request.base.Request): url, params and
 * headers, sent through the OkHttpClient given to OkGo; the callback gets its answer as
 * described in Callback.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    /** The stand-in keeps no cache, so every mode asks the network. */
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    /** A param without a value is left out. */
    public R params(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                this.params.put(param.getKey(), param.getValue());
            }
        }
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** The OkHttp request with the url and params in place; headers are added afterwards. */
    protected abstract okhttp3.Request.Builder newRequest();

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        okhttp3.Request.Builder builder;
        try {
            builder = newRequest();
        } catch (IllegalArgumentException e) {
            deliver(main, callback, Response.<T>error(e), false);
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            private int retries = OkGo.getInstance().getRetryCount();

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries-- > 0 && !call.isCanceled()) {
                    call.clone().enqueue(this);
                } else {
                    deliver(main, callback, Response.<T>error(e), false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // Every status code outside 200 to 299 becomes an error here, while OkGo reports
                // only 404 and codes of 500 and up as errors and hands the rest, such as a 401, to
                // convertResponse.
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(main, callback, Response.<T>error(new IOException("HTTP " + response.code() + " " + response.message())), false);
                    return;
                }
                try {
                    deliver(main, callback, Response.success(callback.convertResponse(response)), true);
                } catch (Throwable t) {
                    response.close();
                    deliver(main, callback, Response.<T>error(t), false);
                }
            }
        });
    }

    private static <T> void deliver(Handler main, final Callback<T> callback, final Response<T> response, final boolean success) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
