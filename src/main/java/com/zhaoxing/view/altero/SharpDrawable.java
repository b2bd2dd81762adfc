/*
 * Extends GradientDrawable to draw a bubble shape: a rounded body rectangle plus a triangular
 * arrow on one side. When arrowSize is 0, drawing is left entirely to GradientDrawable, and the
 * setters forward color, stroke and radius to it for that case. Otherwise draw fills one path
 * built from the body and the triangle, then strokes the outline piece by piece so that no line
 * crosses the arrow's base. The point, rectangle and path objects are allocated once in init and
 * reused on every draw.
 */
package com.zhaoxing.view.altero;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

public class SharpDrawable extends GradientDrawable {
    /**
     * cornerRadius is the uniform radius that the arrow drawing uses, both for the body path and
     * for the stroke arcs.
     */
    public float cornerRadius, strokeWidth;
    public float arrowSize, arrowPosition;
    public Paint paint;
    public Side arrowSide;
    public int fillColor,strokeColor;
    /**
     * Index 0 is the arrow tip, lying on the bounds edge. Indexes 1 and 2 are the base corners,
     * placed on the body edge arrowSize to either side of the tip.
     */
    public PointF[] arrowPoints;
    public RectF bodyRect;
    /**
     * The squares used for the stroke's corner arcs, in the order top-left, top-right,
     * bottom-left, bottom-right.
     */
    public RectF[] cornerArcRects ;
    public Path path;

    public SharpDrawable(Orientation orientation, int[] colors) {
        super(orientation, colors);
        // The array must exist before init runs, because init fills its four slots.
        cornerArcRects = new RectF[4];
        init();
    }

    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        bodyRect = new RectF();
        arrowPoints = new PointF[3];
        path = new Path();
        arrowPoints[0] = new PointF();
        arrowPoints[1] = new PointF();
        arrowPoints[2] = new PointF();
        cornerArcRects[0] = new RectF();
        cornerArcRects[1] = new RectF();
        cornerArcRects[2] = new RectF();
        cornerArcRects[3] = new RectF();
    }

    public void setArrowSide(Side arrowSide) {
        this.arrowSide = arrowSide;
    }

    /**
     * The arrow path is filled with fillColor only, so colors passed to setColors show only when
     * arrowSize is 0.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        super.setColor(fillColor);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // The stroke is passed to the superclass using the current strokeColor. If the color is
        // set later, setStrokeColor passes the pair again.
        super.setStroke((int) strokeWidth, strokeColor);
    }

    @Override
    public void draw(Canvas canvas) {
        if (arrowSize == 0) {
            super.draw(canvas);
        } else {
            Rect rect = getBounds();
            int left = rect.left;
            int top = rect.top;
            int right = rect.right;
            int bottom = rect.bottom;

            switch (arrowSide) {
                case LEFT:
                    // The body starts arrowSize to the right of the left edge. The tip's y is
                    // clamped between arrowSize+cornerRadius and height-arrowSize-cornerRadius so
                    // the base stays clear of the rounded corners. Example: height 100, position
                    // 0.5, arrowSize 10, radius 8, top 0 gives 50, which lies inside 18–82.
                    float x = (int)(left+arrowSize);
                    float y = Math.min(Math.max(rect.height() * arrowPosition + rect.top,arrowSize+cornerRadius), rect.height() - arrowSize - cornerRadius);
                    arrowPoints[0].set(rect.left, y + rect.top);
                    // The base spans 2·arrowSize, centred on the tip.
                    arrowPoints[1].set(x, arrowPoints[0].y - arrowSize);
                    arrowPoints[2].set(x, arrowPoints[0].y + arrowSize);
                    bodyRect.set(x, top, right, bottom);
                    break;

                case RIGHT:
                    // This mirrors LEFT: the tip sits on the right edge, and the body ends
                    // arrowSize before it.
                    x = (int)(right-arrowSize);
                    y = Math.min(Math.max(rect.height() * arrowPosition + rect.top,arrowSize+cornerRadius), rect.height() - arrowSize - cornerRadius);
                    arrowPoints[0].set(rect.right, y + rect.top);
                    arrowPoints[1].set(x, arrowPoints[0].y - arrowSize);
                    arrowPoints[2].set(x, arrowPoints[0].y + arrowSize);
                    bodyRect.set(left, top, x, bottom);

                    break;

                case TOP:
                    // For top and bottom arrows, the tip moves along the width with the same
                    // clamp. Example: width 200, position 0.9, arrowSize 10, radius 8, left 0
                    // gives 180, which is inside 18–182.
                    y = (int)(top+arrowSize);
                    x = Math.min(Math.max(rect.width() * arrowPosition + rect.top,arrowSize+cornerRadius), rect.width() -arrowSize-cornerRadius);
                    arrowPoints[0].set(rect.left + x, rect.top);
                    arrowPoints[1].set(arrowPoints[0].x - arrowSize, y);
                    arrowPoints[2].set(arrowPoints[0].x + arrowSize, y);
                    bodyRect.set(left, y, right, bottom);

                    break;

                case BOTTOM:
                    y = (int)(bottom-arrowSize);
                    x = Math.min(Math.max(rect.width() * arrowPosition + rect.top,arrowSize+cornerRadius), rect.width() -arrowSize-cornerRadius);
                    arrowPoints[0].set(rect.left + x, rect.bottom);
                    arrowPoints[1].set(arrowPoints[0].x - arrowSize, y);
                    arrowPoints[2].set(arrowPoints[0].x + arrowSize, y);
                    bodyRect.set(left, top, right, y);
                    break;

            }
            // The round rect and the triangle are added to one path and filled once. Because the
            // triangle's base lies on the body edge, the two shapes read as a single shape.
            path.reset();
            path.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CW);
            path.moveTo(arrowPoints[0].x, arrowPoints[0].y);
            path.lineTo(arrowPoints[1].x, arrowPoints[1].y);
            path.lineTo(arrowPoints[2].x, arrowPoints[2].y);
            path.lineTo(arrowPoints[0].x, arrowPoints[0].y);
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path,paint);

            // The same paint is reused for the outline, so its style and color must be switched
            // after the fill.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);

            // Straight edges stop cornerRadius short of each corner so the arcs below can close
            // them. On the arrow side, the edge is split at the base points, leaving a gap under
            // the triangle.
            switch (arrowSide) {
                case TOP:
                    canvas.drawLine(
                            bodyRect.left + cornerRadius, bottom,
                            bodyRect.right - cornerRadius, bottom, paint);
                    canvas.drawLine(
                            bodyRect.left, bodyRect.top + cornerRadius,
                            bodyRect.left, bodyRect.bottom - cornerRadius, paint);
                    canvas.drawLine(right, bodyRect.top + cornerRadius,
                            right, bodyRect.bottom - cornerRadius, paint);

                    canvas.drawLine(bodyRect.left + cornerRadius, bodyRect.top,
                            arrowPoints[1].x, bodyRect.top, paint);
                    canvas.drawLine(arrowPoints[2].x, bodyRect.top,
                            bodyRect.right - cornerRadius, bodyRect.top, paint);
                    break;
                case BOTTOM:
                    canvas.drawLine(bodyRect.left + cornerRadius, top, bodyRect.right - cornerRadius, top, paint);
                    canvas.drawLine(left, bodyRect.top + cornerRadius, left, bodyRect.bottom - cornerRadius, paint);
                    canvas.drawLine(right, bodyRect.top + cornerRadius, right, bodyRect.bottom - cornerRadius, paint);
                    canvas.drawLine(bodyRect.left + cornerRadius, bodyRect.bottom, arrowPoints[1].x, bodyRect.bottom, paint);
                    canvas.drawLine(arrowPoints[2].x, bodyRect.bottom, bodyRect.right - cornerRadius, bodyRect.bottom, paint);
                    break;
                case LEFT:
                    canvas.drawLine(bodyRect.left + cornerRadius, top,
                            bodyRect.right - cornerRadius, top, paint);
                    canvas.drawLine(bodyRect.left + cornerRadius, bottom,
                            bodyRect.right - cornerRadius, bottom, paint);
                    canvas.drawLine(right, bodyRect.top + cornerRadius,
                            right, bodyRect.bottom - cornerRadius, paint);

                    canvas.drawLine(bodyRect.left, bodyRect.top + cornerRadius,
                            bodyRect.left, arrowPoints[1].y, paint);
                    canvas.drawLine(bodyRect.left, arrowPoints[2].y,
                            bodyRect.left, bodyRect.bottom - cornerRadius, paint);
                    break;
                case RIGHT:
                    canvas.drawLine(bodyRect.left + cornerRadius, top, bodyRect.right - cornerRadius, top, paint);
                    canvas.drawLine(bodyRect.left + cornerRadius, bottom, bodyRect.right - cornerRadius, bottom, paint);
                    canvas.drawLine(left, bodyRect.top + cornerRadius, left, bodyRect.bottom - cornerRadius, paint);
                    canvas.drawLine(bodyRect.right, bodyRect.top + cornerRadius, bodyRect.right, arrowPoints[1].y, paint);
                    canvas.drawLine(bodyRect.right, arrowPoints[2].y, bodyRect.right, bodyRect.bottom - cornerRadius, paint);
                    break;

            }
            // Each quarter arc lies in a square of side 2·cornerRadius at its corner. With a
            // radius of 0 the straight edges already meet, so no arcs are drawn.
            if (cornerRadius > 0) {
                float diameter = cornerRadius * 2;
                cornerArcRects[0].set(bodyRect.left, bodyRect.top, bodyRect.left + diameter, bodyRect.top + diameter);
                cornerArcRects[1].set(bodyRect.right - diameter, bodyRect.top, bodyRect.right, bodyRect.top + diameter);
                cornerArcRects[2].set(bodyRect.left, bodyRect.bottom - diameter, bodyRect.left + diameter, bodyRect.bottom);
                cornerArcRects[3].set(bodyRect.right - diameter, bodyRect.bottom - diameter, bodyRect.right, bodyRect.bottom);

                // The start angles and sweeps are 180/90 for top-left, -90/90 for top-right, 90/90
                // for bottom-left, and 90/-90 for bottom-right.
                canvas.drawArc(cornerArcRects[0], 180, 90, false, paint);
                canvas.drawArc(cornerArcRects[1], -90, 90, false, paint);
                canvas.drawArc(cornerArcRects[2], 90, 90, false, paint);
                canvas.drawArc(cornerArcRects[3], 90, -90, false, paint);
            }

            // Only the two sloped sides of the arrow are stroked. The base is left open, which
            // matches the gap left in the body edge.
            canvas.drawLine(arrowPoints[0].x, arrowPoints[0].y, arrowPoints[1].x, arrowPoints[1].y, paint);
            canvas.drawLine(arrowPoints[0].x, arrowPoints[0].y, arrowPoints[2].x, arrowPoints[2].y, paint);
        }
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        super.setStroke((int) strokeWidth, strokeColor);
    }

    /**
     * The replacement paint is used for both the fill and the stroke on later draws. The
     * anti-alias setting applied in init is not applied to it.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setArrowPosition(float arrowPosition) {
        // The value is clamped to 0–1. For example, 1.3 becomes 1 and -0.2 becomes 0.
        this.arrowPosition = Math.min(Math.max(arrowPosition, 0), 1);
    }

    public void setArrowSize(float arrowSize) {
        this.arrowSize = arrowSize;
    }

    /**
     * The radius is kept for the arrow drawing and is also passed to the superclass for the plain
     * case.
     */
    @Override
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        super.setCornerRadius(radius);
    }
}
