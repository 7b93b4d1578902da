package ddzx.com.three_lib.activities.xkcp.bean;

import java.io.Serializable;

/**
 * Page wrapper of the wish-list replies; the rows are in data.
 */
public class ListData<T> implements Serializable {
    /**
     * The rows: a List of CollegeData or MajorData in the wish-list replies.
     */
    public T data;
}
