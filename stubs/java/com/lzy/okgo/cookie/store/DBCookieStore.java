/*
 * Stand-in for OkGo 3.x's persistent cookie store (com.lzy.okgo.cookie.store.DBCookieStore): the
 * cookies live in SharedPreferences, one entry per domain, path and name, and outlast the process.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore {
    private final SharedPreferences prefs;

    public DBCookieStore(Context context) {
        // Cookies go to a SharedPreferences file here, whereas OkGo's own store keeps them in its
        // SQLite database and a map in memory.
        prefs = context.getSharedPreferences("okgo_cookies", Context.MODE_PRIVATE);
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                // the origin first, so that a host-only cookie parses back as host-only
                editor.putString(key, url.scheme() + "://" + cookie.domain() + cookie.path() + "\n" + cookie);
            }
        }
        editor.apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] stored = String.valueOf(entry.getValue()).split("\n", 2);
            HttpUrl origin = stored.length == 2 ? HttpUrl.parse(stored[0]) : null;
            Cookie cookie = origin == null ? null : Cookie.parse(origin, stored[1]);
            if (cookie == null || cookie.expiresAt() <= System.currentTimeMillis()) {
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        editor.apply();
        return cookies;
    }
}
