package com.yc.lib.api;

import java.util.List;

/**
 * Envelope whose result is a list: error_code, error_msg and result, as in {@link ResultInfo}.
 */
public class ResultListInfo extends ResultInfoIgnoreBody {
    private List<Object> result;

    /**
     * Null when result is absent; API.getList turns that into an empty list.
     */
    public List<Object> getData() {
        return result;
    }
}
