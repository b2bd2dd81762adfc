// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0, JitPack only, not served).
// The text drawn in the bottom right corner of a chart.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
