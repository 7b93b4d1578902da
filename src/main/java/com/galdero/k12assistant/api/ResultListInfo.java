package com.galdero.k12assistant.api;

import java.util.List;

/**
 * A paged envelope: data is the page, whose data is the row list.
 */
public class ResultListInfo extends ResultInfo<ResultListInfo.Page> {
    public static class Page {
        /**
         * Typed as Object, so Gson fills each row as a map, list, string or number.
         */
        private List<Object> data;

        public List<Object> getData() {
            return data;
        }
    }
}
