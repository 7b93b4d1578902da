// Stand-in for JiaoZiVideoPlayer's Jzvd: no video renderer can be had, so the player is a plain view that
// shows its data source (title, quality name and url) and a play-state button that a click switches
// between playing and paused. One player plays at a time (CURRENT_JZVD); there is no full screen.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

public abstract class Jzvd extends FrameLayout {
    public static final int SCREEN_NORMAL = 0;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;

    /** The player that is playing or paused, if any. */
    public static Jzvd CURRENT_JZVD;

    public JZDataSource jzDataSource;
    public int screen = SCREEN_NORMAL;
    public int state = STATE_IDLE;
    public JZMediaInterface mediaInterface;

    /** Shows the play state; a click starts, pauses or resumes. */
    public TextView startButton;
    public TextView titleTextView;
    public ProgressBar bottomProgressBar;
    /** The bar along the top that holds the title. */
    public RelativeLayout topContainer;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = dp(8);
        topContainer = new RelativeLayout(context);
        titleTextView = new TextView(context);
        titleTextView.setId(generateViewId());
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(pad, pad, pad, pad);
        topContainer.addView(titleTextView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(topContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new TextView(context);
        startButton.setTextColor(Color.WHITE);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        startButton.setBackgroundColor(0x99000000);
        startButton.setPadding(2 * pad, pad, 2 * pad, pad);
        startButton.setOnClickListener(v -> {
            if (state == STATE_PLAYING) {
                state = STATE_PAUSE;
                onStateChanged();
            } else if (state == STATE_PAUSE) {
                state = STATE_PLAYING;
                onStateChanged();
            } else {
                startVideo();
            }
        });
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        addView(bottomProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
        onStateChanged();
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setUp(JZDataSource jzDataSource, int screen) {
        if (CURRENT_JZVD == this) {
            reset();
        }
        this.jzDataSource = jzDataSource;
        this.screen = screen;
        state = STATE_IDLE;
        onStateChanged();
    }

    public void setMediaInterface(JZMediaInterface mediaInterface) {
        this.mediaInterface = mediaInterface;
    }

    /** Plays this player's source; a player that was playing stops. */
    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.reset();
        }
        CURRENT_JZVD = this;
        state = STATE_PLAYING;
        onStateChanged();
    }

    /** Stops playing. */
    public void reset() {
        if (CURRENT_JZVD == this) {
            CURRENT_JZVD = null;
        }
        state = STATE_IDLE;
        onStateChanged();
    }

    /**
     * This stub only zeroes the progress bar; the library's resetProgressAndTime also resets the
     * current and total time texts, which this stub has no views for.
     */
    public void resetProgressAndTime() {
        bottomProgressBar.setProgress(0);
    }

    /** Shows the state and the data source; subclasses add their own views' part. */
    protected void onStateChanged() {
        startButton.setText(state == STATE_PLAYING ? "暂停" : "播放");
        Map.Entry<String, Object> entry = jzDataSource == null ? null : jzDataSource.currentEntry();
        StringBuilder text = new StringBuilder();
        if (jzDataSource != null && !TextUtils.isEmpty(jzDataSource.title)) {
            text.append(jzDataSource.title);
        } else if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
            text.append(entry.getKey());
        }
        if (entry != null && entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString())) {
            text.append(text.length() > 0 ? "\n" : "").append(entry.getValue());
        }
        titleTextView.setText(text);
    }

    /** Stops the player that is playing, if any. */
    public static void resetAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
        }
    }

    /** Handles back for a full-screen player; the stand-in has no full screen, so never. */
    public static boolean backPress() {
        return false;
    }

    /** Forgets where {@code url} was left off; the stand-in plays nothing, so it keeps no progress. */
    public static void clearSavedProgress(Context context, String url) {
    }
}
