// Stand-in for NewbieGuide v2.4.x (com.github.huburt-Hu:NewbieGuide:v2.4.4, JitPack only, not served).
// A highlight around a view of the screen.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighlightView implements HighLight {
    private final View view;
    private final Shape shape;
    private final RelativeGuide relativeGuide;

    public HighlightView(View view, Shape shape, RelativeGuide relativeGuide) {
        if (view == null) {
            throw new IllegalArgumentException("the highlight view is null");
        }
        this.view = view;
        this.shape = shape;
        this.relativeGuide = relativeGuide;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public RectF getRectF(View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        target.getLocationInWindow(origin);
        float left = at[0] - origin[0];
        float top = at[1] - origin[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    @Override
    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }
}
