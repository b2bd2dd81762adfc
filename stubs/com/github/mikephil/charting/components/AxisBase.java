// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0, JitPack only, not served).
// Axis settings: labels (count, granularity, formatter) and grid lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private ValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** The label positions between min and max: evenly spread when forced, else at a round step. */
    public float[] computeLabelValues(float min, float max) {
        float range = max - min;
        if (forceLabels) {
            float[] values = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                values[i] = min + range * i / (labelCount - 1);
            }
            return values;
        }
        double raw = range / (labelCount - 1);
        if (granularityEnabled) {
            raw = Math.max(raw, granularity);
        }
        if (raw <= 0) {
            return new float[]{min};
        }
        // The step is rounded up to 1, 2, 5 or 10 times a power of ten, so a raw 3.4 becomes 5;
        // MPAndroidChart keeps the raw step unless its leading digit is above 5, so 3.4 stays 3.4.
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = 10 * magnitude;
        for (int m : new int[]{1, 2, 5}) {
            if (m * magnitude >= raw) {
                step = m * magnitude;
                break;
            }
        }
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(0, n)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }
}
