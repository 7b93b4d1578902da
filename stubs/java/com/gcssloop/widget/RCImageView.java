// Stand-in for RCImageView: an ImageView clipped to a circle (round_as_circle) or to rounded corners
// (round_corner), through its outline.
package com.gcssloop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.galdero.k12assistant.R;

public class RCImageView extends ImageView {
    private final boolean roundAsCircle;
    private final float roundCorner;

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Per-corner radii and stroke attributes of the library are not read here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RCImageView);
        roundAsCircle = a.getBoolean(R.styleable.RCImageView_round_as_circle, false);
        roundCorner = a.getDimension(R.styleable.RCImageView_round_corner, 0);
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (roundAsCircle) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundCorner);
                }
            }
        });
        setClipToOutline(roundAsCircle || roundCorner > 0);
    }
}
