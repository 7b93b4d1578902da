/*
 * List counterpart of ApiCallBack; API.getList passes its typed rows, an empty list when there are
 * none.
 */
package com.yc.lib.api;

import java.util.List;

public interface ApiCallBackList<T> {
    void onSuccess(int status_code, String message, List<T> data);

    void onFaild(int status_code, String message);
}
