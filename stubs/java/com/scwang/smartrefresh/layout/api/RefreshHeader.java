/* Stand-in for SmartRefreshLayout 1.x's header interface (com.scwang.smartrefresh.layout.api.RefreshHeader). */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);

    /** The header shows this many pixels of itself; refreshing is true from release until finishRefresh. */
    void onMoving(int offset, boolean refreshing);
}
