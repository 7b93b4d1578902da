/*
 * Generic response envelope holding a payload plus an error code and message. It defaults to code
 * 0 and "请求成功" until something sets them, and its accessors expose those fields under status_code,
 * message and data names.
 */
package com.yc.lib.api;

import java.io.Serializable;

public class ResultInfo<T> implements Serializable {
    private T result;
    private int error_code = 0;
    private String error_msg = "请求成功";

    public int getStatus_code() {
        return error_code;
    }

    public void setStatus_code(int status_code) {
        this.error_code = status_code;
    }

    public String getMessage() {
        return error_msg;
    }

    public void setMessage(String message) {
        this.error_msg = message;
    }

    public T getData() {
        return result;
    }

    public void setData(T data) {
        this.result = data;
    }
}
