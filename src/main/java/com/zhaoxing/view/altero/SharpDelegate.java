/*
 * Reads a view's styled attributes into public fields, then builds a new SharpDrawable from those
 * fields and applies it to the host view. Changing a field has no visible effect until
 * updateDrawable runs again. setBackgroundColor does this for the fill and also drops any
 * gradient.
 */
package com.zhaoxing.view.altero;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zhaoxing.view.altero.R;
import com.zhaoxing.view.altero.SharpImageView;

public class SharpDelegate {
    public float radius;
    public float border;
    public int backgroundColor;
    public int borderColor;
    /**
     * Holds x/y radius pairs in the order left-top, right-top, right-bottom, left-bottom, which is
     * the layout GradientDrawable.setCornerRadii takes. Each pair gets one value, so every corner
     * is circular.
     */
    public float[] cornerRadii;
    public Side arrowSide;
    /**
     * Read as a fraction with a default of 0.5 (the middle of the side). SharpDrawable clamps it
     * to the range 0–1.
     */
    public float relativePosition;
    public float sharpSize;
    public View view;
    public SharpDrawable drawable;
    public int[] gradientColors;


    public SharpDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr) {
        arrowSide  = Side.LEFT;
        cornerRadii = new float[8];
        this.view = view;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SharpTextView, defStyleAttr, 0);
        radius = ta.getDimension(R.styleable.SharpTextView_radius, 0f);
        cornerRadii[0] = cornerRadii[1] = ta.getDimension(R.styleable.SharpTextView_left_top_radius, 0f);
        cornerRadii[2] = cornerRadii[3] = ta.getDimension(R.styleable.SharpTextView_right_top_radius, 0f);
        cornerRadii[4] = cornerRadii[5] = ta.getDimension(R.styleable.SharpTextView_right_bottom_radius, 0f);
        cornerRadii[6] = cornerRadii[7] = ta.getDimension(R.styleable.SharpTextView_left_bottom_radius, 0f);

        border = ta.getDimension(R.styleable.SharpTextView_border, 0f);
        backgroundColor = ta.getColor(R.styleable.SharpTextView_backgroundColor, 0);
        borderColor = ta.getColor(R.styleable.SharpTextView_borderColor, 0);
        // When the attribute is absent, the default of 3 selects RIGHT. Any value outside 1–4
        // falls through to LEFT.
        int arrowDirection = ta.getInt(R.styleable.SharpTextView_arrowDirection, 3);
        relativePosition = ta.getFraction(R.styleable.SharpTextView_relativePosition, 1, 1, .5f);
        sharpSize = ta.getDimension(R.styleable.SharpLinearLayout_sharpSize, 0);
        switch (arrowDirection) {
            default:
            case 1:
                arrowSide = Side.LEFT;
                break;
            case 2:
                arrowSide = Side.TOP;
                break;
            case 3:
                arrowSide = Side.RIGHT;
                break;
            case 4:
                arrowSide = Side.BOTTOM;
                break;
        }

        // A gradient is built only when both start and end colors are set. The middle color is
        // optional and, when present, becomes the second of three stops.
        int start = ta.getColor(R.styleable.SharpTextView_startBgColor, -1);
        int middle = ta.getColor(R.styleable.SharpTextView_middleBgColor, -1);
        int end = ta.getColor(R.styleable.SharpTextView_endBgColor, -1);
        if(start!=-1 && end!=-1){
            if(middle!=-1)
            gradientColors = new int[]{start,middle,end};
            else
                gradientColors = new int[]{start,end};
        }
        // The TypedArray is recycled only after every attribute has been read, and before
        // updateDrawable runs.
        ta.recycle();

        updateDrawable();
    }

    public final void updateDrawable() {
        // Each call replaces the drawable with a new one. Gradient colors run left to right;
        // otherwise the background color is used as a solid fill.
        drawable = new SharpDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null);
        if(gradientColors!=null)
        drawable.setColors(gradientColors);else
        drawable.setFillColor(backgroundColor);
        drawable.setArrowSize(sharpSize);
        drawable.setArrowSide(arrowSide);
        drawable.setCornerRadius(radius);
        drawable.setStrokeWidth(border);
        drawable.setStrokeColor(borderColor);
        drawable.setArrowPosition(relativePosition);
        // The per-corner radii apply only when the uniform radius is 0. The arrow drawing in
        // SharpDrawable uses only the uniform radius.
        if(radius==0){
            drawable.setCornerRadii(cornerRadii);
        }
        // A SharpImageView host does not get the drawable as its background; it is only
        // invalidated.
        if (view instanceof SharpImageView)
            view.invalidate();
        else
            view.setBackground(drawable);
    }



    /**
     * Clearing gradientColors makes the rebuilt drawable use the solid color, even if gradient
     * attributes were set.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.gradientColors = null;
        updateDrawable();
    }
}
