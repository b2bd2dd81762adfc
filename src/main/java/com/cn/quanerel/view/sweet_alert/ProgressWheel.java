/*
 * Draws a spinner whose angle follows elapsed uptime rather than the number of frames. Each onDraw
 * advances progress by the time since the previous frame, draws the full rim and then a
 * fixed-length arc over it, and schedules the next frame while the view is shown. The wanted size
 * is the radius dimen plus padding, and onSizeChanged fits the circle into the content area
 * actually given.
 */
package com.cn.quanerel.view.sweet_alert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.cn.quanerel.R;

/**
 * Endless spinner of the progress alert: an arc that turns around a faint rim. Radius and stroke
 * come from the progress_circle_radius and common_circle_width dimens; it turns only while shown.
 */
public class ProgressWheel extends View {

    // 每秒转过的角度
    private static final float SPIN_DEGREES_PER_SECOND = 230.0f;
    /**
     * Length of the turning arc in degrees.
     */
    private static final float BAR_LENGTH = 100.0f;

    private final int circleRadius;
    private final int barWidth;
    private final Paint barPaint = new Paint();
    private final Paint rimPaint = new Paint();
    private final RectF circleBounds = new RectF();

    private float progress;
    /**
     * 0 means no frame has been drawn yet, so the first frame draws at the current angle without
     * advancing it.
     */
    private long lastTimeAnimated;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.progress_circle_radius);
        barWidth = getResources().getDimensionPixelSize(R.dimen.common_circle_width);

        barPaint.setColor(getResources().getColor(R.color.success_stroke_color));
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(getResources().getColor(R.color.trans_success_stroke_color));
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted size is the diameter plus padding; resolveSize then respects the parent's limits.
        int width = circleRadius * 2 + getPaddingLeft() + getPaddingRight();
        int height = circleRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // The radius is the smaller of half the content and circleRadius, less half the stroke so
        // the stroke stays inside; content 100 by 80, circleRadius 50 and barWidth 6 give min(40,
        // 50) - 3 = 37.
        float radius = Math.min(Math.min(contentWidth, contentHeight) / 2.0f, circleRadius) - barWidth / 2.0f;
        // Centred in the content area, not the whole view.
        float centerX = getPaddingLeft() + contentWidth / 2.0f;
        float centerY = getPaddingTop() + contentHeight / 2.0f;
        circleBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // A wheel shown again goes on from where it stopped instead of jumping.
            lastTimeAnimated = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full rim is drawn first so the bar lies over it.
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);

        long now = SystemClock.uptimeMillis();
        if (lastTimeAnimated != 0) {
            // Advance by elapsed time: at progress 350 with 100 ms gone, 350 + 23 = 373, which
            // wraps to 13.
            progress = (progress + (now - lastTimeAnimated) * SPIN_DEGREES_PER_SECOND / 1000.0f) % 360.0f;
        }
        lastTimeAnimated = now;
        // drawArc measures from three o'clock, so subtracting 90 starts progress 0 at the top.
        canvas.drawArc(circleBounds, progress - 90, BAR_LENGTH, false, barPaint);

        // The loop ends once the view is not shown; onVisibilityChanged starts it again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
