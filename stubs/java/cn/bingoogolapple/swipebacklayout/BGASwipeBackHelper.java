// Stand-in for BGASwipeBackLayout's BGASwipeBackHelper: wraps the activity's window content in a layout
// that follows a horizontal drag (from the left edge only, if so set) with androidx ViewDragHelper,
// reports the slide to the Delegate and, past the threshold, tells it the swipe-back was executed.
// The WeChat style (sliding the page below along) and the navigation-bar overlap are not reproduced.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.List;

/**
 * The constructor wraps the content at once, whatever the Delegate says. The inner layout then
 * rereads the enable flag, edge mode, threshold and shadow settings, and calls
 * Delegate.isSupportSwipeBack, on each touch or draw, so changing them mid-page takes effect on
 * the next gesture or frame.
 */
public class BGASwipeBackHelper {
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final Activity activity;
    private final Delegate delegate;
    private final SwipeBackLayout layout;
    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge = true;
    private boolean needShowShadow = true;
    private boolean shadowAlphaGradient = true;
    private float swipeBackThreshold = 0.3f;
    private int shadowResId;

    /** Nothing to set up here: each helper wraps its own activity's content. */
    public static void init(Application application, List<Class<? extends View>> problemViewClasses) {
    }

    /** Call after setContentView: it moves the window's content into the swipe-back layout. */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout = new SwipeBackLayout(activity);
        layout.addView(content);
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
        onlyTrackingLeftEdge = onlyLeftEdge;
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int resId) {
        shadowResId = resId;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean show) {
        needShowShadow = show;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean gradient) {
        shadowAlphaGradient = gradient;
        return this;
    }

    /** Fraction of the width past which a released drag finishes the page. */
    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        swipeBackThreshold = threshold;
        return this;
    }

    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        return this;
    }

    public boolean isSliding() {
        return layout.dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    /** Finishes the page after a swipe: it has already slid out, so without a closing animation. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /** Finishes the page, as the back key does. */
    public void backward() {
        activity.finish();
    }

    private boolean canSwipe() {
        return swipeBackEnable && !activity.isFinishing() && delegate.isSupportSwipeBack();
    }

    private class SwipeBackLayout extends FrameLayout {
        final ViewDragHelper dragHelper;
        private float slideOffset;
        private boolean executed;
        private Drawable shadow;

        SwipeBackLayout(Context context) {
            super(context);
            dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    return !onlyTrackingLeftEdge && canSwipe();
                }

                @Override
                public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                    if (canSwipe() && getChildCount() > 0) {
                        dragHelper.captureChildView(getChildAt(0), pointerId);
                    }
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                    slideOffset = getWidth() == 0 ? 0 : (float) left / getWidth();
                    delegate.onSwipeBackLayoutSlide(slideOffset);
                    invalidate();
                }

                @Override
                public void onViewReleased(View child, float xvel, float yvel) {
                    executed = slideOffset > swipeBackThreshold || xvel > dragHelper.getMinVelocity() * 10;
                    dragHelper.settleCapturedViewAt(executed ? getWidth() : 0, 0);
                    invalidate();
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    if (state != ViewDragHelper.STATE_IDLE) {
                        return;
                    }
                    if (executed) {
                        delegate.onSwipeBackLayoutExecuted();
                    } else {
                        delegate.onSwipeBackLayoutCancel();
                    }
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canSwipe() && dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!canSwipe()) {
                return super.onTouchEvent(ev);
            }
            dragHelper.processTouchEvent(ev);
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            boolean more = super.drawChild(canvas, child, drawingTime);
            if (needShowShadow && shadowResId != 0 && child.getLeft() > 0) {
                if (shadow == null) {
                    shadow = getContext().getDrawable(shadowResId);
                }
                int width = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth() : 10;
                shadow.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
                shadow.setAlpha(shadowAlphaGradient ? (int) (255 * (1 - slideOffset)) : 255);
                shadow.draw(canvas);
            }
            return more;
        }
    }
}
