/*
 * Stand-in for SmartRefreshLayout 1.x's WaterDropHeader (com.scwang.smartrefresh.header.WaterDropHeader):
 * a drop that stretches with the pull and becomes a ring while refreshing, drawn in the second primary
 * colour on the first.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class WaterDropHeader extends View implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int offset;
    private boolean refreshing;

    /**
     * Only a Context constructor exists, unlike the library's WaterDropHeader, which also takes an
     * AttributeSet. So this stub cannot be inflated from layout XML.
     */
    public WaterDropHeader(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            paint.setColor(colors[1]);
        }
        invalidate();
    }

    @Override
    public void onMoving(int offset, boolean refreshing) {
        this.offset = offset;
        this.refreshing = refreshing;
        invalidate();
    }

    /** Only the bottom offset pixels of this view show below the top of the layout. */
    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() - offset;
        float cx = getWidth() / 2f;
        float r = 12 * getResources().getDisplayMetrics().density;
        if (refreshing) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, top + offset / 2f, r, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        float cy = top + r * 1.5f;
        float tailY = Math.max(cy, getHeight() - r);
        float tailR = r * Math.max(0.3f, 1 - (tailY - cy) / (4 * r));
        canvas.drawCircle(cx, cy, r, paint);
        canvas.drawCircle(cx, tailY, tailR, paint);
        path.reset();
        path.moveTo(cx - r, cy);
        path.lineTo(cx - tailR, tailY);
        path.lineTo(cx + tailR, tailY);
        path.lineTo(cx + r, cy);
        path.close();
        canvas.drawPath(path, paint);
    }
}
