/*
 * Callback pair that reports only a status code and a message, with no data payload.
 */
package com.yc.lib.api;

public interface ApiIgnoreBodyCallBack {
    void onSuccess(int status_code, String message);
    void onFaild(int status_code, String message);
}
