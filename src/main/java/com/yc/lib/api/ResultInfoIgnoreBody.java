package com.yc.lib.api;

import java.io.Serializable;

/**
 * Envelope read for its status only: error_code and error_msg, the result payload left unmapped.
 */
public class ResultInfoIgnoreBody implements Serializable {
    /**
     * These defaults stand when the body lacks the fields, so {} reads as code 0 with the default
     * message.
     */
    private int error_code = 0;
    private String error_msg = "请求成功";

    public int getStatus_code() {
        return error_code;
    }

    public String getMessage() {
        return error_msg;
    }
}
