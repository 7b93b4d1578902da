/*
 * Callback for single-object requests; onSuccess's result may be null.
 */
package com.galdero.k12assistant.api;

public interface ApiCallBack<T> {
    public void onSuccess(int code, String msg, T result);

    public void onFaild(int code, String msg);
}
