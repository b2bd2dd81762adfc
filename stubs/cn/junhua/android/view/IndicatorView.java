// Stand-in for IndicatorView (cn.junhua.android.view:indicatorviewlibrary:1.0.0, not served).
// A row of dots, one per page, with the selected one drawn in the stronger colour.
package cn.junhua.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int select;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float radius() {
        return 4f * getResources().getDisplayMetrics().density;
    }

    private float spacing() {
        return 10f * getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public void setSelect(int position) {
        select = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * 2 * radius() + Math.max(0, count - 1) * spacing())
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float total = count * 2 * r + Math.max(0, count - 1) * spacing();
        float x = (getWidth() - total) / 2f + r;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == select ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x, y, r, paint);
            x += 2 * r + spacing();
        }
    }
}
