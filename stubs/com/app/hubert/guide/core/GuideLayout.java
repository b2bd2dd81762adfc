// Stand-in for NewbieGuide v2.4.x (com.github.huburt-Hu:NewbieGuide:v2.4.4, JitPack only, not served).
// The view of one guide page over the whole activity: the screen dimmed except for the highlighted
// areas, the page layout on top and each relative guide beside its highlight. A tap (anywhere when the
// page allows it, else on a dismiss id) removes it and moves to the next page.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Runnable onDismissed;
    private final List<RectF> areas = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideLayout(Context context, GuidePage page, ViewGroup parent, Runnable onDismissed) {
        super(context);
        this.page = page;
        this.onDismissed = onDismissed;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.getLayoutResId() != 0) {
            View content = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(content);
            for (int id : page.getClickToDismissIds()) {
                View button = content.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(v -> dismiss());
                }
            }
        }
        for (HighLight highLight : page.getHighLights()) {
            RectF area = highLight.getRectF(parent);
            areas.add(area);
            if (highLight.getRelativeGuide() != null) {
                highLight.getRelativeGuide().addGuideLayout(this, area);
            }
        }
        setOnClickListener(v -> {
            if (this.page.isEverywhereCancelable() || isOnHighLight(lastDownX, lastDownY)) {
                dismiss();
            }
        });
    }

    private float lastDownX = -1, lastDownY = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownX = event.getX();
            lastDownY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** A page that is not cancelable everywhere still closes on a tap on what it highlights. */
    private boolean isOnHighLight(float x, float y) {
        for (RectF area : areas) {
            if (area.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            onDismissed.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(page.getBackgroundColor());
        float round = 8f * getResources().getDisplayMetrics().density;
        for (int i = 0; i < areas.size(); i++) {
            RectF r = areas.get(i);
            if (r.isEmpty()) {
                continue;
            }
            switch (page.getHighLights().get(i).getShape()) {
                case CIRCLE:
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(r, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(r, round, round, clearPaint);
                    break;
                default:
                    canvas.drawRect(r, clearPaint);
                    break;
            }
        }
    }
}
