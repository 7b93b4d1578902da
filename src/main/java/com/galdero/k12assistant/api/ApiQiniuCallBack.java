/*
 * Callback for upload batches; onSuccess receives every URL, in the order the uploads finished.
 */
package com.galdero.k12assistant.api;

import java.util.List;

public interface ApiQiniuCallBack {
    public void onSuccess(int code, String msg, List<String> datas);

    public void onFaild(int code, String msg);
}
