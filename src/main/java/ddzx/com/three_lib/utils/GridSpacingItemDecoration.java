package ddzx.com.three_lib.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the cells of a grid of spanCount columns; with includeEdge also around it.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) occurs for views being removed, and they get no offsets.
        if (position < 0) {
            return;
        }
        // Assumes every item spans one column.
        int column = position % spanCount;
        boolean firstRow = position < spanCount;
        if (includeEdge) {
            // each column gives up the same share of the edge gaps
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = firstRow ? spacing : 0;
            // Every row gets a bottom gap, and the first row also gets one on top.
            outRect.bottom = spacing;
        } else {
            // spanCount 3, spacing 30: left/right are 0/20, 10/10 and 20/0. Each cell loses 20,
            // and the gaps between cells are 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges only rows after the first get a top gap, so there is none above or
            // below the grid.
            outRect.top = firstRow ? 0 : spacing;
        }
    }
}
