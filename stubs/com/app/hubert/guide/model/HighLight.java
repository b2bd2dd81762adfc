// Stand-in for NewbieGuide v2.4.x (com.github.huburt-Hu:NewbieGuide:v2.4.4, JitPack only, not served).
// An area of the screen the guide leaves uncovered, with its shape and an optional guide placed next to it.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {

    enum Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }

    Shape getShape();

    /** The area in the coordinates of the given view (the view the guide covers). */
    RectF getRectF(View target);

    /** The guide layout placed beside this area, or null. */
    RelativeGuide getRelativeGuide();
}
