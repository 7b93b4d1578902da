/*
 * Callback for array requests; onSuccess may receive null or an empty list.
 */
package com.galdero.k12assistant.api;

import java.util.List;

public interface ApiCallBackList<T> {
    public void onSuccess(int code, String msg, List<T> datas);

    public void onFaild(int code, String msg);
}
