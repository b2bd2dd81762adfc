// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart:v3.1.0, JitPack only, not served).
// The base of LineChart and PieChart: holds the data, draws the no-data text, legend, description and
// marker, runs the animations, and turns a tap into a selection of the nearest entry.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches, legend placement and the description follow reduced rules here, noted below where they
 * differ from MPAndroidChart.
 */
public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private IMarker marker;
    private OnChartValueSelectedListener selectionListener;
    protected float minOffset = 15f;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected Highlight highlighted;
    protected Entry highlightedEntry;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ValueFormatter defaultFormatter = new ValueFormatter() {
    };
    private final List<String> legendLabels = new ArrayList<>();
    private final List<Integer> legendColors = new ArrayList<>();
    private float downX, downY, lastX;
    private boolean dragging;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        highlightedEntry = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Re-reads the value range of the data (after its sets changed) and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** Minimum space in dp kept free around the drawing on every side. */
    public void setMinOffset(float minOffsetDp) {
        minOffset = minOffsetDp;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animatePhase(durationMillis, easing, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, Easing.Linear, true);
        animatePhase(durationMillisY, Easing.Linear, false);
    }

    private void animatePhase(int durationMillis, TimeInterpolator easing, final boolean xPhase) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (xPhase) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    public void clear() {
        mData = null;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected ValueFormatter formatterOr(ValueFormatter formatter) {
        return formatter != null ? formatter : defaultFormatter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(l, t, r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        legendLabels.clear();
        legendColors.clear();
        collectLegend(legendLabels, legendColors);
        float legendHeight = legend.isEnabled() ? legendHeight() : 0f;
        float top = 0f;
        float bottom = 0f;
        // Only TOP and BOTTOM alignment set room aside, and always as height, whereas
        // MPAndroidChart puts a vertical legend aligned left or right beside the data and narrows
        // the content instead.
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            top = legendHeight;
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            bottom = legendHeight;
        }
        computeContent(top, bottom);
        drawData(canvas);
        if (legend.isEnabled()) {
            drawLegend(canvas, legendHeight);
        }
        if (description.isEnabled() && description.getText() != null) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(dp(description.getTextSize()));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // The corner comes from minOffset alone, while MPAndroidChart measures it from the
            // content's right and bottom offsets less the description's own x and y offsets.
            canvas.drawText(description.getText(), getWidth() - dp(minOffset), getHeight() - dp(minOffset), textPaint);
        }
        if (marker != null && highlighted != null && highlightedEntry != null) {
            float[] pos = markerPosition(highlightedEntry, highlighted);
            marker.refreshContent(highlightedEntry, highlighted);
            marker.draw(canvas, pos[0], pos[1]);
        }
    }

    /** Sets {@link #content}, given the space the legend takes at the top and bottom. */
    protected abstract void computeContent(float legendTop, float legendBottom);

    protected abstract void drawData(Canvas canvas);

    /** The legend's label and colour for each data set (line) or entry (pie). */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** The selection nearest to the touch point, or null when nothing is there. */
    protected abstract Highlight highlightAt(float x, float y);

    protected abstract Entry entryFor(Highlight h);

    protected abstract float[] markerPosition(Entry e, Highlight h);

    private float legendHeight() {
        float line = dp(legend.getTextSize()) * 1.2f;
        int lines = legend.getOrientation() == Legend.LegendOrientation.VERTICAL ? legendLabels.size() : 1;
        return legendLabels.isEmpty() ? 0f : lines * line + dp(10f);
    }

    private void drawLegend(Canvas canvas, float height) {
        if (legendLabels.isEmpty()) {
            return;
        }
        float textSize = dp(legend.getTextSize());
        float formSize = legend.getForm() == Legend.LegendForm.NONE ? 0f : dp(8f);
        float formSpace = formSize > 0 ? dp(5f) : 0f;
        float line = textSize * 1.2f;
        textPaint.setTextSize(textSize);
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float y;
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            y = dp(5f);
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            y = getHeight() - height + dp(5f);
        } else {
            y = (getHeight() - height) / 2f + dp(5f);
        }
        // Entries always start at the content's left edge, whereas MPAndroidChart places them by
        // the legend's horizontal alignment.
        float x = content.left;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (int i = 0; i < legendLabels.size(); i++) {
            float centerY = y + line / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legendColors.get(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, paint);
            } else if (formSize > 0) {
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, paint);
            }
            String label = legendLabels.get(i);
            canvas.drawText(label, x + formSize + formSpace, centerY + textSize / 3f, textPaint);
            if (vertical) {
                y += line;
            } else {
                x += formSize + formSpace + textPaint.measureText(label) + dp(legend.getXEntrySpace());
            }
        }
    }

    /** Horizontal drag while zoomed; only bar/line charts scroll. */
    protected boolean canDrag() {
        // A PieChart does not turn under a drag in this stub, while in MPAndroidChart rotation by
        // touch is on by default.
        return false;
    }

    protected void onDrag(float dx) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && canDrag() && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    onDrag(event.getX() - lastX);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Selects the entry nearest to (x, y); a tap with nothing there, or on the selected entry, deselects. */
    private void tap(float x, float y) {
        Highlight h = highlightAt(x, y);
        if (h == null || h.equalTo(highlighted)) {
            highlighted = null;
            highlightedEntry = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlighted = h;
            highlightedEntry = entryFor(h);
            if (selectionListener != null) {
                selectionListener.onValueSelected(highlightedEntry, h);
            }
        }
        invalidate();
    }
}
