package ddzx.com.three_lib.liseners;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within a second of the last one it passed on.
 */
public abstract class PerfectClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one delay back lets the first click through, even when uptimeMillis is still below
     * 1000.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // A dropped click does not move lastClickTime, so the second counts from the last click
        // passed on. uptimeMillis does not jump when the wall clock is changed.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
