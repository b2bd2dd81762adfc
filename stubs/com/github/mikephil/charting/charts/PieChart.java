// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0, JitPack only, not served).
// A pie chart: one slice per entry, sized by value and coloured by the set's colours, clockwise from
// the top; a hole with centre text; value and label texts inside the slices or on lines outside them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private boolean drawCenterText = true;
    private boolean drawRoundedSlices;
    private float holeRadius = 50f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are drawn as their percent of the total (for the formatter) instead of as they are. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawRoundedSlices(boolean enabled) {
        drawRoundedSlices = enabled;
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = sizeDp;
    }

    private IPieDataSet set() {
        return mData.getDataSetByIndex(0);
    }

    private float total() {
        float total = 0f;
        for (int i = 0; i < set().getEntryCount(); i++) {
            total += Math.abs(set().getEntryForIndex(i).getValue());
        }
        return total;
    }

    private boolean outside() {
        return set().getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set().getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
    }

    private String valueText(PieEntry e, float total) {
        float v = usePercentValues ? (total == 0f ? 0f : e.getValue() / total * 100f) : e.getValue();
        return formatterOr(set().getValueFormatter()).getFormattedValue(v);
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < set().getEntryCount(); i++) {
            String label = set().getEntryForIndex(i).getLabel();
            if (label != null) {
                labels.add(label);
                colors.add(set().getColor(i));
            }
        }
    }

    /** Content is centred; with outside texts the radius leaves room for the lines and widest text. */
    @Override
    protected void computeContent(float legendTop, float legendBottom) {
        float min = dp(minOffset);
        content.set(min, min + legendTop, getWidth() - min, getHeight() - min - legendBottom);
        float r = Math.min(content.width(), content.height()) / 2f;
        if (outside()) {
            float total = total();
            float widest = 0f;
            for (int i = 0; i < set().getEntryCount(); i++) {
                PieEntry e = set().getEntryForIndex(i);
                textPaint.setTextSize(dp(set().getValueTextSize()));
                widest = Math.max(widest, textPaint.measureText(valueText(e, total)));
                if (e.getLabel() != null) {
                    textPaint.setTextSize(dp(entryLabelTextSize));
                    widest = Math.max(widest, textPaint.measureText(e.getLabel()));
                }
            }
            float part1 = set().getValueLinePart1Length();
            float part2 = set().getValueLinePart2Length();
            float byWidth = (content.width() / 2f - widest - dp(4f)) / (1f + part1 + part2);
            float byHeight = (content.height() / 2f - dp(entryLabelTextSize) * 2f) / (1f + part1);
            r = Math.max(r / 3f, Math.min(byWidth, byHeight));
        }
        radius = r;
    }

    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = set();
        float total = total();
        float cx = content.centerX();
        float cy = content.centerY();
        float hole = radius * holeRadius / 100f;
        float angle = -90f;
        for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f * phaseY;
            if (sweep <= 0f) {
                continue;
            }
            // A highlighted slice grows by a fixed 5 dp here; MPAndroidChart pushes it out by the
            // data set's selection shift, 18 dp by default.
            float r = radius + (highlighted != null && (int) highlighted.getX() == i ? dp(5f) : 0f);
            paint.setColor(set.getColor(i));
            // With a hole, the ring is stroked and the centre is left unpainted, and no
            // translucent circle is drawn; MPAndroidChart by default fills the hole white and
            // draws a translucent circle out to 55 percent of the radius.
            if (hole > 0f) {
                float mid = (r + hole) / 2f;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(r - hole);
                paint.setStrokeCap(drawRoundedSlices ? Paint.Cap.ROUND : Paint.Cap.BUTT);
                canvas.drawArc(new RectF(cx - mid, cy - mid, cx + mid, cy + mid), angle, sweep, false, paint);
                paint.setStrokeCap(Paint.Cap.BUTT);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), angle, sweep, true, paint);
            }
            drawTexts(canvas, set, e, i, total, angle + sweep / 2f, hole);
            angle += sweep;
        }
        if (drawCenterText && centerText.length() > 0) {
            float width = (hole > 0f ? hole * 2f : radius) * 0.9f;
            centerPaint.setColor(centerTextColor);
            centerPaint.setTextSize(dp(12f));
            @SuppressWarnings("deprecation")
            StaticLayout layout = new StaticLayout(centerText, centerPaint, Math.max(1, (int) width),
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            int saved = canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    private void drawTexts(Canvas canvas, IPieDataSet set, PieEntry e, int index, float total, float midAngle, float hole) {
        String value = set.isDrawValuesEnabled() ? valueText(e, total) : null;
        String label = e.getLabel();
        double rad = Math.toRadians(midAngle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float cx = content.centerX();
        float cy = content.centerY();
        float valueSize = dp(set.getValueTextSize());
        float labelSize = dp(entryLabelTextSize);
        boolean valueOut = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        boolean labelOut = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float x;
        float y;
        if ((valueOut && value != null) || (labelOut && label != null)) {
            float r1 = radius * (1f + set.getValueLinePart1Length());
            float x0 = cx + radius * cos;
            float y0 = cy + radius * sin;
            float x1 = cx + r1 * cos;
            float y1 = cy + r1 * sin;
            float x2 = x1 + Math.signum(cos == 0f ? 1f : cos) * radius * set.getValueLinePart2Length();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            // The value line takes the slice's colour here; in MPAndroidChart it is black unless
            // the data set is told to use the slice colour.
            paint.setColor(set.getColor(index));
            canvas.drawLine(x0, y0, x1, y1, paint);
            canvas.drawLine(x1, y1, x2, y1, paint);
            textPaint.setTextAlign(cos >= 0f ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = x2 + (cos >= 0f ? dp(2f) : -dp(2f));
            y = y1;
            if (valueOut && value != null) {
                drawText(canvas, value, x, y, valueSize, set.getValueTextColor());
                y += valueSize * 1.1f;
            }
            if (labelOut && label != null) {
                drawText(canvas, label, x, y, labelSize, entryLabelColor);
            }
        }
        float rIn = hole > 0f ? (radius + hole) / 2f : radius * 0.7f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        x = cx + rIn * cos;
        y = cy + rIn * sin;
        // Inside a slice, the label is drawn first with the value below it; MPAndroidChart draws
        // the value first and the label one line lower.
        if (!labelOut && label != null) {
            drawText(canvas, label, x, y, labelSize, entryLabelColor);
            y += labelSize * 1.1f;
        }
        if (!valueOut && value != null) {
            drawText(canvas, value, x, y, valueSize, set.getValueTextColor());
        }
    }

    private void drawText(Canvas canvas, String text, float x, float y, float size, int color) {
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        canvas.drawText(text, x, y, textPaint);
    }

    /** The slice under the tap (x of the highlight is the slice index); null outside the pie. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        float dx = x - content.centerX();
        float dy = y - content.centerY();
        float total = total();
        if (Math.sqrt(dx * dx + dy * dy) > radius || total <= 0f) {
            return null;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 90f + 360f) % 360f);
        float start = 0f;
        for (int i = 0; i < set().getEntryCount(); i++) {
            PieEntry e = set().getEntryForIndex(i);
            start += Math.abs(e.getValue()) / total * 360f * phaseY;
            if (angle < start) {
                return new Highlight(i, e.getValue(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        return set().getEntryForIndex((int) h.getX());
    }

    @Override
    protected float[] markerPosition(Entry e, Highlight h) {
        float total = total();
        float start = 0f;
        for (int i = 0; i < (int) h.getX(); i++) {
            start += Math.abs(set().getEntryForIndex(i).getValue()) / total * 360f * phaseY;
        }
        double mid = Math.toRadians(start - 90f + Math.abs(((PieEntry) e).getValue()) / total * 180f * phaseY);
        // The marker sits on the pie's outer edge here; MPAndroidChart moves it inward by half the
        // ring's width, or by 36 percent of the radius when there is no hole.
        return new float[]{(float) (content.centerX() + radius * Math.cos(mid)),
                (float) (content.centerY() + radius * Math.sin(mid))};
    }
}
