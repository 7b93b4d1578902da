package ddzx.com.three_lib.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import ddzx.com.three_lib.Constants;

import java.util.List;

/**
 * One page of a paged list, as the library's lists take it: page 1 replaces the rows, later pages
 * add to them; a page shorter than Constants.PAGE_SIZE, or none (an error), ends paging; a list
 * left without rows shows the empty view.
 */
public class PageList {

    /** Returns true when the page was full, so that the next one may be asked for. */
    public static <T> boolean show(BaseQuickAdapter<T, ?> adapter, List<T> rows, int page, View emptyView) {
        // A null page, meaning an error, changes no rows even on page 1, so the rows already shown
        // stay.
        if (page == 1 && rows != null) {
            adapter.setNewData(rows);
        } else if (rows != null) {
            adapter.addData(rows);
        }
        adapter.loadMoreComplete();
        if (adapter.getData().isEmpty()) {
            if (adapter.getEmptyView() != emptyView) {
                adapter.setEmptyView(emptyView);
            }
            return false;
        }
        // Only a page of exactly PAGE_SIZE_INT rows counts as full; a shorter page or a null one
        // calls loadMoreEnd.
        boolean full = rows != null && rows.size() == Constants.PAGE_SIZE_INT;
        if (!full) {
            adapter.loadMoreEnd();
        }
        return full;
    }
}
