/*
 * ViewFlipper that cycles through a supplied list of views at a fixed interval, optionally sliding
 * them with the up_roll animations, and reports a click on a view by its list position. setViews
 * replaces the children and starts flipping, so the interval and animations are best set before it
 * is called.
 */
package com.cn.quanerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.cn.quanerel.R;

import java.util.List;

public class UpRollView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Milliseconds between flips; 3000 by default.
     */
    private int Interval = 3000;
    private OnItemClickListener onItemClickListener;

    private Context context;

    public UpRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UpRollView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setFlipInterval(Interval);
    }

    /**
     * Must be called explicitly; without it, views switch without animation.
     */
    public void setAnim() {
        this.setInAnimation(context, R.anim.up_roll_in);
        this.setOutAnimation(context, R.anim.up_roll_out);
    }

    public void setInterval(int interval) {
        this.Interval = interval;
        this.setFlipInterval(interval);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setViews(final List<View> views) {
        // Null or empty input returns early, keeping the current children and flip state.
        if (views == null || views.size() == 0)
            return;

        this.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            // This replaces any click listener the view already had; position is captured per
            // view, so the third view reports 2.
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position, views.get(position));
                }
            });

            // Each view must not already have a parent, or addView throws.
            this.addView(views.get(i));
        }
        this.startFlipping();
    }
}
