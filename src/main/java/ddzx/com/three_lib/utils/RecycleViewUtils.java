package ddzx.com.three_lib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import ddzx.com.three_lib.R;

/**
 * List helpers: item dividers, the empty view, and the end of paging.
 */
public class RecycleViewUtils {

    /** A thin line between the rows of a vertical list. */
    public static RecyclerView.ItemDecoration getItemDecorationLine(Context context) {
        return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    }

    /** A gap between the cards of a vertical list. */
    public static RecyclerView.ItemDecoration getItemDecoration(Context context) {
        // One span, with an 8 dp gap converted to pixels for the screen's density.
        return new GridSpacingItemDecoration(1, ConvertUtils.dp2px(8), false);
    }

    /** The empty view of a list, laid out for the list's parent but not attached. */
    public static View getEmptyView(Context context, RecyclerView recyclerView) {
        // The parent is passed only for layout params, with attachToRoot false, so the view is not
        // added; the adapter places it. A parent that is not a ViewGroup fails the cast.
        return LayoutInflater.from(context).inflate(R.layout.three_lib_layout_empty_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * Same view with tips shown in tv_error_tips, which the empty layout must contain.
     */
    public static View getEmptyView(Context context, RecyclerView recyclerView, String tips) {
        View emptyView = getEmptyView(context, recyclerView);
        ((TextView) emptyView.findViewById(R.id.tv_error_tips)).setText(tips);
        return emptyView;
    }

    /** Ends paging: rows loaded keep the end footer, no rows get the empty view. */
    public static void hasShowRecycleData(RecyclerView recyclerView, Context context, BaseQuickAdapter adapter) {
        adapter.loadMoreComplete();
        // A null data list is treated like an empty one.
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            adapter.setEmptyView(getEmptyView(context, recyclerView, context.getString(R.string.no_data)));
        } else {
            // false keeps the no-more footer visible under the loaded rows.
            adapter.loadMoreEnd(false);
        }
    }
}
