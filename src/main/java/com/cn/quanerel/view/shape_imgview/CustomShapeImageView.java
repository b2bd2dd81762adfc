package com.cn.quanerel.view.shape_imgview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cn.quanerel.R;

/**
 * An ImageView that shows its image cut to a shape, a circle or a rectangle with rounded corners,
 * and draws a border of borderColor and imageBorderWidth along that shape (no border when the
 * width is 0). With onlyDrawBorder the image is drawn whole and only the border follows the
 * shape.
 */
public class CustomShapeImageView extends AppCompatImageView {

    /**
     * These values match imageShape. Any other value is drawn as a rectangle with roundRadius.
     */
    private static final int SHAPE_RECTANGLE = 0;
    private static final int SHAPE_CIRCLE = 1;
    private static final int SHAPE_ARC = 2;

    private int shape = SHAPE_RECTANGLE;
    private int borderColor = Color.WHITE;
    /**
     * In pixels; 0 or less draws no border.
     */
    private int borderWidth;
    private boolean onlyDrawBorder;
    /**
     * All radii are in pixels.
     */
    private float roundRadius;
    private float leftTopRadius;
    private float rightTopRadius;
    private float rightBottomRadius;
    private float leftBottomRadius;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CustomShapeImageView(Context context) {
        this(context, null);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
        try {
            shape = a.getInt(R.styleable.CustomShapeImageView_imageShape, shape);
            borderColor = a.getColor(R.styleable.CustomShapeImageView_borderColor, borderColor);
            borderWidth = a.getDimensionPixelSize(R.styleable.CustomShapeImageView_imageBorderWidth, 0);
            onlyDrawBorder = a.getBoolean(R.styleable.CustomShapeImageView_onlyDrawBorder, false);
            roundRadius = a.getDimension(R.styleable.CustomShapeImageView_roundRadius, 0);
            // A corner without its own radius takes roundRadius.
            leftTopRadius = a.getDimension(R.styleable.CustomShapeImageView_leftTopRadius, roundRadius);
            rightTopRadius = a.getDimension(R.styleable.CustomShapeImageView_rightTopRadius, roundRadius);
            rightBottomRadius = a.getDimension(R.styleable.CustomShapeImageView_rightBottomRadius, roundRadius);
            leftBottomRadius = a.getDimension(R.styleable.CustomShapeImageView_leftBottomRadius, roundRadius);
        } finally {
            a.recycle();
        }
        // DST_IN keeps the layer's pixels only where the mask path is drawn, and clears the rest.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Stroke only, so the border never fills the shape.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A zero-sized view has nothing to draw or mask.
        if (width == 0 || height == 0) {
            return;
        }
        if (onlyDrawBorder) {
            super.onDraw(canvas);
        } else {
            // The image is drawn into a layer, then everything outside the shape is cleared from it.
            int layer = canvas.saveLayer(0, 0, width, height, null);
            super.onDraw(canvas);
            // Inset 0: the mask covers the whole view.
            setShapePath(0, width, height);
            canvas.drawPath(path, maskPaint);
            canvas.restoreToCount(layer);
        }
        if (borderWidth > 0) {
            // The stroke is centred on its path, so the path is inset by half the width to keep
            // the border inside the view.
            setShapePath(borderWidth / 2f, width, height);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(path, borderPaint);
        }
    }

    private void setShapePath(float inset, int width, int height) {
        path.reset();
        if (shape == SHAPE_CIRCLE) {
            // The circle fits the shorter side. A border wider than the view would give a negative
            // radius, so it is clamped to 0.
            float radius = Math.min(width, height) / 2f - inset;
            path.addCircle(width / 2f, height / 2f, Math.max(radius, 0), Path.Direction.CW);
        } else {
            rect.set(inset, inset, width - inset, height - inset);
            float[] radii;
            if (shape == SHAPE_ARC) {
                // Pairs of x and y radius, in the order top-left, top-right, bottom-right,
                // bottom-left.
                radii = new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                        rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
            } else {
                // The rectangle shape ignores the per-corner radii. roundRadius 0 gives sharp
                // corners.
                radii = new float[]{roundRadius, roundRadius, roundRadius, roundRadius,
                        roundRadius, roundRadius, roundRadius, roundRadius};
            }
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
    }
}
