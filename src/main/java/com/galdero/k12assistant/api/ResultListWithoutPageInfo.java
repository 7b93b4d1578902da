package com.galdero.k12assistant.api;

import java.util.List;

/**
 * An envelope whose data is the row list itself.
 */
public class ResultListWithoutPageInfo extends ResultInfo<List<Object>> {
}
