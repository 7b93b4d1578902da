// Stand-in for MPAndroidChart's LineChart: a plain View that draws its LineData — each data set as a line
// (straight or cubic) through its points scaled to the view, with point circles and value texts — and
// the x axis below and the left/right axes beside it, labelled through their formatters. animateX reveals
// the lines from left to right. No touch, zoom, highlight, legend or description.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {
    private static final int GRID_COLOR = Color.rgb(220, 220, 220);

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#.#");
    private LineData data;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean scaleEnabled = true;
    private boolean scaleYEnabled = true;
    /** Share of the x range drawn so far (animateX). */
    private float phaseX = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Removes the data. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        List<ILineDataSet> sets = data == null ? null : data.getDataSets();
        if (sets != null) {
            for (ILineDataSet set : sets) {
                for (Entry e : set.getValues()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        // With no entries nothing is drawn at all; the library's chart draws its no-data text in
        // that case.
        if (xMin > xMax) {
            return;
        }
        if (xAxis.getAxisMinimum() != null) xMin = xAxis.getAxisMinimum();
        if (xAxis.getAxisMaximum() != null) xMax = xAxis.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1;
        // Only the x axis's fixed minimum and maximum are applied; a minimum or maximum set on the
        // left or right axis is ignored here, while the library honours it.
        float ySpace = yMax > yMin ? (yMax - yMin) * 0.1f : 1f;
        yMin -= ySpace;
        yMax += ySpace;

        // content area: room for the axis labels and for the value texts above the highest points
        float pad = px(8);
        float top = pad, bottom = pad, left = pad, right = pad;
        for (ILineDataSet set : sets) top = Math.max(top, px(set.getValueTextSize()) + pad);
        if (showsLabels(xAxis)) bottom += px(xAxis.getTextSize()) + pad;
        if (showsLabels(axisLeft)) left += maxLabelWidth(axisLeft, yMin, yMax);
        if (showsLabels(axisRight)) right += maxLabelWidth(axisRight, yMin, yMax);
        RectF content = viewPortHandler.getContentRect();
        content.set(left, top, getWidth() - right, getHeight() - bottom);

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas, content, xMin, xMax);
        drawYAxis(canvas, axisLeft, content, yMin, yMax, true);
        drawYAxis(canvas, axisRight, content, yMin, yMax, false);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(px(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }

        canvas.save();
        canvas.clipRect(0, 0, content.left + phaseX * content.width() + pad, getHeight());
        for (int i = 0; i < sets.size(); i++) {
            drawDataSet(canvas, sets.get(i), i, content, xMin, xMax, yMin, yMax);
        }
        canvas.restore();
    }

    private static boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.getTextSize() > 0;
    }

    private float maxLabelWidth(AxisBase axis, float min, float max) {
        paint.setTextSize(px(axis.getTextSize()));
        float width = 0;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(labelValue(axis, i, min, max))));
        }
        return width + px(4);
    }

    private static float labelValue(AxisBase axis, int i, float min, float max) {
        int count = axis.getLabelCount();
        return count < 2 ? min : min + (max - min) * i / (count - 1);
    }

    /**
     * The x axis is always drawn below the content, whatever XAxis.setPosition holds; the library
     * places it by that setting, and its default is TOP.
     */
    private void drawXAxis(Canvas canvas, RectF content, float min, float max) {
        if (!xAxis.isEnabled()) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(px(1));
        paint.setColor(xAxis.getAxisLineColor());
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(px(xAxis.getTextSize()));
        for (int i = 0; i < xAxis.getLabelCount(); i++) {
            float value = labelValue(xAxis, i, min, max);
            float x = content.left + (value - min) / (max - min) * content.width();
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (showsLabels(xAxis)) {
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getFormattedLabel(value), x, content.bottom + px(4) + paint.getTextSize(), paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF content, float min, float max, boolean leftSide) {
        if (!axis.isEnabled()) return;
        float edge = leftSide ? content.left : content.right;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(px(1));
        paint.setColor(axis.getAxisLineColor());
        canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        paint.setTextSize(px(axis.getTextSize()));
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float value = labelValue(axis, i, min, max);
            float y = content.bottom - (value - min) / (max - min) * content.height();
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (showsLabels(axis)) {
                paint.setColor(axis.getTextColor());
                canvas.drawText(axis.getFormattedLabel(value), edge + (leftSide ? -px(4) : px(4)), y + paint.getTextSize() / 3, paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int index, RectF content,
                             float xMin, float xMax, float yMin, float yMax) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) return;
        float[] xs = new float[values.size()];
        float[] ys = new float[values.size()];
        Path line = new Path();
        for (int i = 0; i < values.size(); i++) {
            xs[i] = content.left + (values.get(i).getX() - xMin) / (xMax - xMin) * content.width();
            ys[i] = content.bottom - (values.get(i).getY() - yMin) / (yMax - yMin) * content.height();
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float midX = (xs[i - 1] + xs[i]) / 2;
                line.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xs[xs.length - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            paint.setAlpha(0x55);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(px(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(px(set.getValueTextSize()));
        float radius = px(set.getCircleRadius());
        IValueFormatter formatter = set.getValueFormatter();
        for (int i = 0; i < values.size(); i++) {
            if (radius > 0) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(xs[i], ys[i], radius / 2, paint);
                }
            }
            // Every point gets its value text here; the library skips value texts when the set
            // turns them off or when more points are visible than the chart's visible-value limit.
            Entry e = values.get(i);
            String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, index, viewPortHandler) : valueFormat.format(e.getY());
            paint.setColor(set.getValueTextColor());
            canvas.drawText(text, xs[i], ys[i] - radius - px(4), paint);
        }
    }
}
