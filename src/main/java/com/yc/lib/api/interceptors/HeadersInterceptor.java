/*
 * OkHttp interceptor that copies every entry of ApiConfig.getHeadersParams() onto each outgoing
 * request before passing it down the chain.
 */
package com.yc.lib.api.interceptors;

import com.yc.lib.api.ApiConfig;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Building from the original headers keeps the ones already set. Because add appends, a
        // key present in both is sent twice rather than replaced.
        Headers.Builder headerBuilder = original.headers().newBuilder();
        if (ApiConfig.getHeadersParams().size() > 0) {
            Iterator<String> it = ApiConfig.getHeadersParams().keySet().iterator();
            String key;
            while (it.hasNext()) {
                key = it.next();
                // Each value is cast to String before it is added.
                headerBuilder.add(key, (String) ApiConfig.getHeadersParams().get(key));
            }
        }
        Request request = original.newBuilder()
                .headers(headerBuilder.build()).
                build();
        return chain.proceed(request);
    }
}
