/*
 * Drives the panel from one open ratio between 0 and 1. openMenu and closeMenu go through moveTo,
 * which sets the ratio at once or animates it, and each ratio change moves the panel and reports a
 * slide step. A state field steps through a moving state to an end state and notifies only on
 * change. Layout pins the panel to its side, and the touch interceptor can close it on a press
 * beside it.
 */
package ddzx.com.three_lib.views.flowerdraw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drawer of exactly two children: the content (first) and the menu panel (second), which
 * slides in over the content from the side its {@link FlowingMenuLayout} names (right by
 * default). The panel moves in a straight slide; listeners hear every state change and slide step.
 */
public abstract class ElasticDrawer extends FrameLayout {

    /**
     * Listeners receive these codes: an animated open reports CLOSED to OPENING, then OPENING to
     * OPEN, and an animated close the reverse.
     */
    static final int STATE_CLOSED = 0;
    static final int STATE_CLOSING = 1;
    static final int STATE_OPENING = 6;
    static final int STATE_OPEN = 8;
    static final int TOUCH_MODE_NONE = 0;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);

        void onDrawerSlide(float openRatio, int offsetPixels);
    }

    private OnDrawerStateChangeListener listener;
    private int state = STATE_CLOSED;
    private int touchMode = TOUCH_MODE_NONE;
    private float openRatio;
    private ValueAnimator animator;

    public ElasticDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        this.listener = listener;
    }

    /** 0: touches do nothing; otherwise a touch on the content beside the open menu closes it. */
    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public void openMenu(boolean animate) {
        moveTo(1f, animate, STATE_OPENING, STATE_OPEN);
    }

    public void closeMenu(boolean animate) {
        moveTo(0f, animate, STATE_CLOSING, STATE_CLOSED);
    }

    private void moveTo(float target, boolean animate, int movingState, final int endState) {
        // Listeners are removed before cancel because cancel fires the end callback, so a close
        // that interrupts an opening goes from OPENING to CLOSING with no OPEN between.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // On this path listeners still get one slide call, but a state call only if the end state
        // differs from the current one.
        if (!animate || openRatio == target) {
            setOpenRatio(target);
            setState(endState);
            return;
        }
        setState(movingState);
        // Starting from the current ratio lets a reversal mid-way continue from where the panel
        // stands, still taking the full 250 ms.
        animator = ValueAnimator.ofFloat(openRatio, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenRatio((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setState(endState);
            }
        });
        animator.start();
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        if (oldState != newState && listener != null) {
            listener.onDrawerStateChange(oldState, newState);
        }
    }

    private void setOpenRatio(float ratio) {
        openRatio = ratio;
        placeMenu();
        if (listener != null) {
            // The offset is the ratio times the panel width: 0.4 of a 300 px panel reports 120.
            listener.onDrawerSlide(ratio, (int) (ratio * getChildAt(1).getWidth()));
        }
    }

    private boolean menuOnRight() {
        View menu = getChildAt(1);
        return !(menu instanceof FlowingMenuLayout) || ((FlowingMenuLayout) menu).menuPosition == FlowingMenuLayout.POSITION_RIGHT;
    }

    /** Moves the panel to match openRatio: fully out of view at 0, fully in at 1. */
    private void placeMenu() {
        View menu = getChildAt(1);
        // A 300 px panel at ratio 0.25 is shifted 225 px outward: to the right if it sits on the
        // right, otherwise to the left.
        menu.setTranslationX((1 - openRatio) * menu.getWidth() * (menuOnRight() ? 1 : -1));
        menu.setVisibility(openRatio > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top;
        getChildAt(0).layout(0, 0, width, height);
        View menu = getChildAt(1);
        // The panel keeps its measured width at full height, and placeMenu then applies the shift
        // for the current ratio to the new bounds.
        int menuLeft = menuOnRight() ? width - menu.getMeasuredWidth() : 0;
        menu.layout(menuLeft, 0, menuLeft + menu.getMeasuredWidth(), height);
        placeMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View menu = getChildAt(1);
        // getLeft and getRight are the untranslated bounds, which match the panel once it is fully
        // open; consuming the press keeps the content from getting the gesture.
        if (touchMode != TOUCH_MODE_NONE && state == STATE_OPEN && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (ev.getX() < menu.getLeft() || ev.getX() > menu.getRight())) {
            closeMenu(true);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
