// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0, JitPack only, not served).
// Turns a value (an axis position or an entry value) into the text drawn for it.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public ValueFormatter() {
    }

    public String getFormattedValue(float value) {
        // The library gives String.valueOf(value) instead.
        return format.format(value);
    }
}
