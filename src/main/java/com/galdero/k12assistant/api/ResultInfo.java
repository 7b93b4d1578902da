package com.galdero.k12assistant.api;

import java.io.Serializable;

/**
 * The gateway's envelope: status_code (K12Constants.SUCCESS_CODE on success), message, data and
 * the optional business code.
 */
public class ResultInfo<T> implements Serializable {
    private int status_code;
    private String message;
    private T data;
    /**
     * Stays 0 when the gateway leaves code out, because Gson keeps an int field's default.
     */
    private int code;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
