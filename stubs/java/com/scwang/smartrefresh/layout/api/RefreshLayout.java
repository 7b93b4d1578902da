/* Stand-in for SmartRefreshLayout 1.x's layout interface (com.scwang.smartrefresh.layout.api.RefreshLayout). */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

public interface RefreshLayout {
    /** The header's colours: its background, then its drawing. */
    void setPrimaryColorsId(@ColorRes int... primaryColorIds);
}
