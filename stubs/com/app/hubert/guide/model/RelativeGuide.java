// Stand-in for NewbieGuide v2.4.x (com.github.huburt-Hu:NewbieGuide:v2.4.4, JitPack only, not served).
// A layout placed beside a highlight: on its left, top, right or bottom (a Gravity constant), padding
// pixels away from it.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {
    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Inflates the layout into the guide and places it beside the highlighted area. */
    public View addGuideLayout(FrameLayout guide, RectF highlight) {
        View view = LayoutInflater.from(guide.getContext()).inflate(layout, guide, false);
        int width = guide.getWidth() > 0 ? guide.getWidth() : guide.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float left = highlight.left;
        float top = highlight.top;
        int horizontal = Gravity.getAbsoluteGravity(gravity, guide.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            left = highlight.left - view.getMeasuredWidth() - padding;
        } else if (horizontal == Gravity.RIGHT) {
            left = highlight.right + padding;
        } else if (vertical == Gravity.TOP) {
            top = highlight.top - view.getMeasuredHeight() - padding;
        } else {
            top = highlight.bottom + padding;
        }
        params.leftMargin = Math.max(0, Math.round(left));
        params.topMargin = Math.max(0, Math.round(top));
        guide.addView(view, params);
        return view;
    }
}
