/* Stand-in for OkGo 3.x cache modes (com.lzy.okgo.cache.CacheMode); the stand-in keeps no cache. */
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE
}
