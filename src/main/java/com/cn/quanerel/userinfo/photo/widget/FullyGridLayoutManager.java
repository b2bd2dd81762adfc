package com.cn.quanerel.userinfo.photo.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid meant to sit inside a scrolling page: it never scrolls by itself, so a wrap_content grid
 * is measured with all its rows and the page around it does the scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Span count and orientation pass straight to GridLayoutManager.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // With both directions off, the grid never consumes scrolls, so the enclosing page
        // scrolls.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
