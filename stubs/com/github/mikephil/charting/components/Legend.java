// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0, JitPack only, not served).
// Where and how the chart draws its legend (one colour mark and label per data set or slice).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { NONE, DEFAULT, CIRCLE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    /**
     * Only three forms exist here; MPAndroidChart also has EMPTY, SQUARE and LINE, and defaults to
     * SQUARE, not DEFAULT.
     */
    private LegendForm form = LegendForm.DEFAULT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private float xEntrySpace = 6f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setXEntrySpace(float spaceDp) {
        xEntrySpace = spaceDp;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
