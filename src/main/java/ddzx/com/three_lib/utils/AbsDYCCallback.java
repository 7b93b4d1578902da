package ddzx.com.three_lib.utils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

/**
 * Base of the library's OkGo callbacks: a failure nobody handles is logged.
 */
public abstract class AbsDYCCallback<T> extends AbsCallback<T> {
    @Override
    public void onError(Response<T> response) {
        // Only logs, and only while DEBUG is on. An override that skips super loses the log. A
        // null exception is logged as "null".
        DebugUtils.debug("onError", String.valueOf(response.getException()));
    }
}
