/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): hosts its one
 * content child. Pulling the content down past the header's height (or autoRefresh) shows the header and
 * fires the refresh listener until finishRefresh; pulling it up at its end fires the load-more listener
 * (when load-more is enabled and a listener is set) until finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private static DefaultRefreshHeaderCreator headerCreator;

    private final int touchSlop;
    /** How far a pull must go to refresh or load: the header's resting height and the footer's height. */
    private final int extent;
    private View content;
    private RefreshHeader header;
    private View footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private int state = IDLE;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        extent = Math.round(60 * getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only child 0 is taken, as the content. The library also picks up header and footer views
        // declared in the layout XML.
        content = getChildAt(0);
        header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new WaterDropHeader(getContext());
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
        }
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, 2 * extent, Gravity.TOP));
        // The footer is always a plain ProgressBar. The library has its own footer classes and a
        // static setDefaultRefreshFooterCreator, which this stub lacks.
        footer = new ProgressBar(getContext());
        addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, extent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        moveTo(0);
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorIds) {
        primaryColors = new int[primaryColorIds.length];
        for (int i = 0; i < primaryColorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** Refreshes as a full pull would; false while a refresh or load is under way. */
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        state = REFRESHING;
        moveTo(extent);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public void finishRefresh() {
        finish(REFRESHING);
    }

    public void finishLoadMore() {
        finish(LOADING);
    }

    private void finish(int ongoing) {
        if (state == ongoing) {
            state = IDLE;
            moveTo(0);
        }
    }

    /** Down (dy > 0) refreshes at the top of the content, up loads more at its end. */
    private boolean canPull(float dy) {
        if (content == null) {
            return false;
        }
        if (dy > 0) {
            return refreshListener != null && !content.canScrollVertically(-1);
        }
        return enableLoadMore && loadMoreListener != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            float dy = ev.getY() - downY;
            return Math.abs(dy) > touchSlop && canPull(dy);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    float dy = ev.getY() - downY;
                    moveTo(canPull(dy) ? Math.max(-extent, Math.min(2 * extent, dy / 2)) : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == IDLE) {
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        if (offset >= extent) {
            autoRefresh();
        } else if (offset <= -extent) {
            state = LOADING;
            moveTo(-extent);
            loadMoreListener.onLoadMore(this);
        } else {
            moveTo(0);
        }
    }

    /** Moves the content by offset pixels; the header shows above it, the footer below it. */
    private void moveTo(float offset) {
        // Offsets change at once, with no animation, so a release, autoRefresh or finish jumps
        // straight to its position. The library animates the pull's rebound, the move to the
        // refreshing height and the return after a finish.
        this.offset = offset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        View headerView = header.getView();
        headerView.setTranslationY(offset - 2 * extent);
        headerView.setVisibility(offset > 0 ? VISIBLE : GONE);
        header.onMoving((int) offset, state == REFRESHING);
        footer.setTranslationY(offset + extent);
        footer.setVisibility(offset < 0 ? VISIBLE : GONE);
    }
}
