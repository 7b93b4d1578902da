// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), whose service cannot be had here:
// the SDK's entry point. init starts the SDK afresh (services and what they hold in memory are
// new) and logs in at once with a stored account and token.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options;

    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext();
        options = sdkOptions;
        synchronized (services) {
            services.clear();
        }
        getService(AuthService.class).login(info, null);
    }

    /** AuthService, AuthServiceObserver or MsgService: one instance each per init. */
    public static <T> T getService(Class<T> clazz) {
        synchronized (services) {
            Object service = services.get(clazz);
            if (service == null) {
                try {
                    service = clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("no IM service " + clazz.getName(), e);
                }
                services.put(clazz, service);
            }
            return clazz.cast(service);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }
}
