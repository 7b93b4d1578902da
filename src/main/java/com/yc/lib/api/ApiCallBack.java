package com.yc.lib.api;

public interface ApiCallBack<T> {
    /**
     * data is null when the envelope carries none or it does not parse as the requested class.
     */
    void onSuccess(int status_code, String message, T data);

    /**
     * status_code is the HTTP code, the envelope's code, or -1 when there was no response.
     */
    void onFaild(int status_code, String message);
}
