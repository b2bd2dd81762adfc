// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0, JitPack only, not served).
// A chart on x/y axes: maps values to pixels, draws the axes, their labels and grid lines, and scrolls
// horizontally when zoomed in on x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Scrolls only on x, by a plain drag with no fling, and has no double-tap zoom, whereas
 * MPAndroidChart's bar and line charts also fling with deceleration and zoom on a double tap by
 * default.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean pinchZoom;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground;
    private float scaleX = 1f;
    private float transX;
    private float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /** Pinch gestures are not handled here; the choice is kept. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Scale gestures are not handled here; the choice is kept. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Zooms x by the factor scaleX around the pixel x (never below the whole range). The y scale stays
     * at 1: the y axis always shows the whole value range.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // MPAndroidChart also scales y by scaleY, but this stub ignores that argument.
        float newScale = Math.max(1f, this.scaleX * scaleX);
        float left = content.left;
        transX = x - left - (x - left - transX) * newScale / this.scaleX;
        this.scaleX = newScale;
        invalidate();
    }

    @Override
    protected boolean canDrag() {
        return dragEnabled && scaleX > 1f;
    }

    @Override
    protected void onDrag(float dx) {
        transX += dx;
        super.onDrag(dx);
    }

    protected float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width() * scaleX + transX;
    }

    protected float toPixelY(float y) {
        return content.bottom - (y * phaseY - yMin) / (yMax - yMin) * content.height();
    }

    private float toValueX(float px) {
        return xMin + (px - content.left - transX) / (content.width() * scaleX) * (xMax - xMin);
    }

    @Override
    protected void computeContent(float legendTop, float legendBottom) {
        xMin = mData.getXMin();
        xMax = mData.getXMax();
        if (xMax == xMin) {
            xMin -= 1f;
            xMax += 1f;
        }
        float range = mData.getYMax() - mData.getYMin();
        // Both axes share one range built from the left axis's spaces, while in MPAndroidChart
        // each axis is scaled to the data sets bound to it, with its own spaces.
        yMin = mData.getYMin() - range * axisLeft.getSpaceBottom() / 100f;
        yMax = mData.getYMax() + range * axisLeft.getSpaceTop() / 100f;
        if (yMax == yMin) {
            yMin -= 1f;
            yMax += 1f;
        }
        float labelHeight = xAxis.isEnabled() ? dp(xAxis.getTextSize()) * 1.2f + dp(5f) : 0f;
        float top = legendTop + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? labelHeight : 0f);
        float bottom = legendBottom + (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelHeight : 0f);
        float left = axisLeft.isEnabled() ? yLabelWidth(axisLeft) : 0f;
        float right = axisRight.isEnabled() ? yLabelWidth(axisRight) : 0f;
        float min = dp(minOffset);
        content.set(Math.max(min, left), Math.max(min, top),
                getWidth() - Math.max(min, right), getHeight() - Math.max(min, bottom));
        float overflow = content.width() * (scaleX - 1f);
        transX = Math.max(-overflow, Math.min(0f, transX));
    }

    private float yLabelWidth(YAxis axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        ValueFormatter f = formatterOr(axis.getValueFormatter());
        return textPaint.measureText(f.getFormattedValue(yMax)) + dp(10f);
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        int saved = canvas.save();
        canvas.clipRect(content.left - dp(5f), 0, content.right + dp(5f), getHeight());
        drawValues(canvas);
        canvas.restoreToCount(saved);
    }

    /** Draws the data sets inside the content area, clipped at its sides. */
    protected abstract void drawValues(Canvas canvas);

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.GRAY);
        canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        float textSize = dp(xAxis.getTextSize());
        textPaint.setTextSize(textSize);
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        ValueFormatter f = formatterOr(xAxis.getValueFormatter());
        float textY = bottom ? content.bottom + dp(5f) + textSize : content.top - dp(5f);
        for (float v : xAxis.computeLabelValues(toValueX(content.left), toValueX(content.right))) {
            float px = toPixelX(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            canvas.drawText(f.getFormattedValue(v), px, textY, textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        float textSize = dp(axis.getTextSize());
        textPaint.setTextSize(textSize);
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        ValueFormatter f = formatterOr(axis.getValueFormatter());
        float textX = left ? content.left - dp(5f) : content.right + dp(5f);
        for (float v : axis.computeLabelValues(yMin, yMax)) {
            float py = content.bottom - (v - yMin) / (yMax - yMin) * content.height();
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            canvas.drawText(f.getFormattedValue(v), textX, py + textSize / 3f, textPaint);
        }
        if (axis.isDrawZeroLineEnabled() && yMin <= 0f && yMax >= 0f) {
            float py = content.bottom + yMin / (yMax - yMin) * content.height();
            paint.setColor(Color.GRAY);
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
    }
}
