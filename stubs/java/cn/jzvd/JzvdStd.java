// Stand-in for JiaoZiVideoPlayer's JzvdStd: the Jzvd stand-in with the standard player's parts — a cover
// image (thumbImageView, a click plays), a back button on the top bar, the tiny-window back button and
// the retry layout (neither shown: no tiny window, no playback errors).
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;
    public ImageView backButton;
    public ImageView tinyBackImageView;
    public LinearLayout mRetryLayout;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageView.setOnClickListener(v -> {
            if (state == STATE_IDLE) {
                startVideo();
            }
        });
        addView(thumbImageView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        backButton.setId(generateViewId());
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        topContainer.addView(backButton, new RelativeLayout.LayoutParams(dp(48), dp(48)));
        ((RelativeLayout.LayoutParams) titleTextView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, backButton.getId());
        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setVisibility(View.GONE);
        addView(tinyBackImageView, new LayoutParams(dp(24), dp(24)));
        mRetryLayout = new LinearLayout(context);
        TextView retry = new TextView(context);
        retry.setText("点击重试");
        retry.setTextColor(Color.WHITE);
        mRetryLayout.addView(retry);
        mRetryLayout.setVisibility(View.GONE);
        addView(mRetryLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        // the cover shows until the video plays
        if (thumbImageView != null) {
            thumbImageView.setVisibility(state == STATE_IDLE ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
