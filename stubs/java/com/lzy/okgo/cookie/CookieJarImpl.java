/* Stand-in for OkGo 3.x's cookie jar (com.lzy.okgo.cookie.CookieJarImpl): hands OkHttp's cookies to the store. */
package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.DBCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {
    private final DBCookieStore store;

    public CookieJarImpl(DBCookieStore store) {
        // A null store is accepted here; OkGo's jar throws for it.
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.loadCookie(url);
    }
}
