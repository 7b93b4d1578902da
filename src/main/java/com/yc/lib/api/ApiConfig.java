package com.yc.lib.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yc.lib.api.interceptors.HeadersInterceptor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The library's settings: the Retrofit instance for one host, the headers every request carries,
 * the status code that means success, and the current Activity (the Application when none is up).
 */
public class ApiConfig {
    /** The Activity in front, kept up to date by {@link #init}; the Application otherwise. */
    public static Context context;
    public static boolean debug = false;
    /** The envelope's status code that means success (juhe-style services answer 0). */
    public static int successCode = 0;
    public static String LogFilter = "ApiConfig";
    /** The sample services' API key. */
    public static String key = "";

    /** Exists before {@link #init}: headers may be set before the first request is built. */
    private static final HashMap<String, Object> headersParams = new HashMap<>();
    private static Retrofit retrofit;

    /**
     * Pass the Application so context follows the Activity in front. Any other Context is stored
     * as it is and never updated.
     */
    public static void init(Context ctx, String host, boolean https) {
        context = ctx;
        if (ctx instanceof Application) {
            ((Application) ctx).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    context = activity;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    context = activity;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    context = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Falls back to the Application only if the destroyed Activity is the tracked
                    // one; other Activities being destroyed leave context as it is.
                    if (context == activity) {
                        context = activity.getApplication();
                    }
                }
            });
        }
        resetHost(host, https);
    }

    /** Rebuilds the Retrofit instance for another host; relative paths resolve against it. */
    public static void resetHost(String host, boolean https) {
        // Builds a new client on every call. headersParams is held apart, so headers carry over a
        // host change.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeadersInterceptor()).build();
        retrofit = new Retrofit.Builder()
                .baseUrl((https ? "https" : "http") + "://" + host + "/")
                .client(client)
                // callbacks on the main thread, as Retrofit does by itself on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Null until init or resetHost has run.
     */
    public static Retrofit getInstants() {
        return retrofit;
    }

    /**
     * Returns the live map, not a copy; resetCommonHeasers clears it in place.
     */
    public static HashMap<String, Object> getHeadersParams() {
        return headersParams;
    }

    public static void addHeadersParams(Map<String, String> params) {
        // Keys already present are overwritten; the others are kept.
        headersParams.putAll(params);
    }

    public static void setSuccessCode(int code) {
        successCode = code;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static String getLogFilter() {
        return LogFilter;
    }
}
