/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's default load-more footer (layout brvah_load_more in stubs/res). */
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.R;

public class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.brvah_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.brvah_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.brvah_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.brvah_load_end;
    }
}
