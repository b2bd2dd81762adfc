/*
 * Slides the tab indicator between two tabs with sine easing instead of a straight linear move.
 * The indicator's left and right edges each get a different easing curve, chosen by the direction
 * of travel, while its top and bottom are kept.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

public class SineTabIndicatorInterpolator extends TabIndicatorInterpolator{
    /**
     * Computes 1 - cos(ratio·π/2), which starts slowly: 0 gives 0, 0.5 gives about 0.29, and 1
     * gives 1.
     */
    public static float easeInSine(float ratio){
        return (float)(1-Math.cos(ratio * Math.PI/2));
    }

    /**
     * Computes sin(ratio·π/2), which starts quickly: 0.5 gives about 0.71, and it also ends at
     * exactly 1.
     */
    public static float easeOutSine(float ratio){
        return (float)(Math.sin(ratio * Math.PI/2));
    }

    // The leading edge moves with ease-out and the trailing edge with ease-in,
    // so the indicator stretches and then shrinks while moving.
    @Override
    public  void updateIndicatorForOffset(TabLayout viewPager, View startTitle, View endTitle, float ratio, Drawable indicator) {
        RectF start = calculateIndicatorWidthForTab(viewPager,startTitle);
        RectF end = calculateIndicatorWidthForTab(viewPager,endTitle);
        float left,right;
        // When moving right at ratio 0.5, the left edge has covered about 29% of its distance and
        // the right edge about 71%, so the indicator is wider than either tab.
        if(start.left < end.left) {
            left = easeInSine( ratio);
            right = easeOutSine( ratio);
        }else  {
            left = easeOutSine( ratio);
            right = easeInSine( ratio);
        }
        // Each edge is cast to int before interpolation, so fractional bounds are truncated.
        indicator.setBounds(com.google.android.material.animation.AnimationUtils.lerp(
                (int) start.left, (int) end.left, left),
                indicator.getBounds().top,
                com.google.android.material.animation.AnimationUtils.lerp(
                        (int) start.right, (int) end.right, right),
                indicator.getBounds().bottom);
    }
}
