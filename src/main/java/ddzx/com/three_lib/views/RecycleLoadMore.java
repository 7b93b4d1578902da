/*
 * Tells the adapter library's load-more footer which layout to inflate and which view in it
 * belongs to each state; the library shows one of the three by these ids.
 */
package ddzx.com.three_lib.views;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import ddzx.com.three_lib.R;

/** The lists' load-more footer: loading, failed (tap to retry) and no-more states. */
public class RecycleLoadMore extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.three_lib_view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.three_lib_view_load_more_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.three_lib_view_load_more_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.three_lib_view_load_more_end;
    }
}
