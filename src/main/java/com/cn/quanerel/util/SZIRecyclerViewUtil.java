/*
 * Sets up a RecyclerView with a layout manager and a spacing decoration in a single call, and
 * defines the three nested classes those calls use. Each setter first installs a
 * WrapContentLinearLayoutManager or a GridLayoutManager. Some setters pass scroll flags that
 * override the orientation-based default. The setter then adds a LinearSpaceItemDecoration or
 * GridSpaceItemDecoration, which reserves gaps in getItemOffsets and paints them in onDraw. Each
 * decoration holds one ColorDrawable and resets its bounds for every gap it draws.
 * canNotifyChanged is a separate check for whether an adapter update may be made right now.
 */
package com.cn.quanerel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SZIRecyclerViewUtil {
    /**
     * 判断 RecyclerView 是否可以刷新数据
     */
    public static boolean canNotifyChanged(RecyclerView recyclerView) {
        // Both conditions are needed. RecyclerView throws IllegalStateException for adapter
        // changes made while isComputingLayout is true, and the scroll-state check also holds
        // updates back until scrolling has stopped. When this returns false, callers should post
        // the change for later.
        return recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout();
    }

    /**
     * mSize is used for both the right and the bottom gap, and mColorResId is turned into a color
     * int here. Each call adds one more decoration, so call it once per RecyclerView; repeated
     * calls stack the gaps.
     */
    public static void setGridLinearLayoutManager(Context context, RecyclerView mRecyclerView, int mSpanCount, int mColorResId, int mSize) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, mSpanCount));
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(context.getResources().getColor(mColorResId), mSize, mSize));
    }

    /**
     * Adds a fixed 1px #EEEEEE divider to the right of each item.
     */
    public static void setHorizontalLinearLayoutManager(Context context, RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(Color.parseColor("#EEEEEE"), 1, LinearLayoutManager.HORIZONTAL));
    }

    /**
     * Size 0 reserves no gap, and the painted dividers have zero height, so items sit flush.
     */
    public static void setNoSpaceVerticalLinearLayoutManager(Context context, RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(android.R.color.transparent, 0, LinearLayoutManager.VERTICAL));
    }

    /**
     * Same as the no-space variant but with a 1px gap under each item.
     */
    public static void setSpaceVerticalLinearLayoutManager(Context context, RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(android.R.color.transparent, 1, LinearLayoutManager.VERTICAL));
    }

    /**
     * Vertical list with a 1px #EEEEEE divider below each item.
     */
    public static void setVerticalLinearLayoutManager(Context context, RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(Color.parseColor("#EEEEEE"), 1, LinearLayoutManager.VERTICAL));
    }

    /**
     * 相比其他方法添加了禁止layoutManager 是否可以滚动
     */
    public static void setGridLinearLayoutManager(Context context, RecyclerView mRecyclerView,
                                                  int mSpanCount, int mColorResId, int mSize,
                                                  Boolean isCanScrollVertically, Boolean isCanScrollHorizontally) {
        // Uses an anonymous subclass because this is a plain GridLayoutManager, not the
        // WrapContent class with its setters.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, mSpanCount) {
            @Override
            public boolean canScrollVertically() {
                // A null flag keeps the default. For example, in a vertical grid, false stops
                // vertical scrolling, while null leaves it on.
                if (isCanScrollVertically != null) return isCanScrollVertically;
                return super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                if (isCanScrollHorizontally != null) return isCanScrollHorizontally;
                return super.canScrollHorizontally();
            }
        });
        // Same decoration as the plain grid overload; only the scroll behaviour differs.
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(context.getResources().getColor(mColorResId), mSize, mSize));
    }

    /**
     * 相比其他方法添加了禁止layoutManager 是否可以滚动
     */
    public static void setHorizontalLinearLayoutManager(Context context, RecyclerView mRecyclerView,
                                                        Boolean isCanScrollHorizontally, Boolean isCanScrollVertically) {
        // Argument order: this overload takes the horizontal flag first, while the three vertical
        // overloads below take the vertical flag first.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setCanScrollHorizontally(isCanScrollHorizontally);
        layoutManager.setCanScrollVertically(isCanScrollVertically);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(Color.parseColor("#EEEEEE"), 1, LinearLayoutManager.HORIZONTAL));
    }

    /**
     * 相比其他方法添加了禁止layoutManager 是否可以滚动
     */
    public static void setNoSpaceVerticalLinearLayoutManager(Context context, RecyclerView mRecyclerView,
                                                             Boolean isCanScrollVertically, Boolean isCanScrollHorizontally) {
       WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setCanScrollHorizontally(isCanScrollHorizontally);
        layoutManager.setCanScrollVertically(isCanScrollVertically);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(android.R.color.transparent, 0, LinearLayoutManager.VERTICAL));
    }

    /**
     * 相比其他方法添加了禁止layoutManager 是否可以滚动
     */
    public static void setSpaceVerticalLinearLayoutManager(Context context, RecyclerView mRecyclerView,
                                                           Boolean isCanScrollVertically, Boolean isCanScrollHorizontally) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setCanScrollHorizontally(isCanScrollHorizontally);
        layoutManager.setCanScrollVertically(isCanScrollVertically);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(android.R.color.transparent, 1, LinearLayoutManager.VERTICAL));
    }

    /**
     * 相比其他方法添加了禁止layoutManager 是否可以滚动
     */
    public static void setVerticalLinearLayoutManager(Context context, RecyclerView mRecyclerView,
                                                      Boolean isCanScrollVertically, Boolean isCanScrollHorizontally) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setCanScrollHorizontally(isCanScrollHorizontally);
        layoutManager.setCanScrollVertically(isCanScrollVertically);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(Color.parseColor("#EEEEEE"), 1, LinearLayoutManager.VERTICAL));
    }


    /**
     * Reserves mSize px to the right of each item and paints it in the resolved color.
     */
    public static void setHorizontalLinearLayoutManager(Context context, RecyclerView mRecyclerView, int mColorResId, int mSize) {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(context.getResources().getColor(mColorResId), mSize, LinearLayoutManager.HORIZONTAL));
    }

    /**
     * Reserves mSize px below each item.
     */
    public static void setVerticalLinearLayoutManager(Context context, RecyclerView mRecyclerView, int mColorResId, int mSize) {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // As in the horizontal variant, mColorResId is resolved with getColor before it reaches
        // ColorDrawable.
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(context.getResources().getColor(mColorResId), mSize, LinearLayoutManager.VERTICAL));
    }

    /**
     * The horizontal flag comes first, as in the other horizontal overload with flags.
     */
    public static void setHorizontalLinearLayoutManager(Context context, RecyclerView mRecyclerView, int mColorResId, int mSize,
                                                        Boolean isCanScrollHorizontally, Boolean isCanScrollVertically) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setCanScrollHorizontally(isCanScrollHorizontally);
        layoutManager.setCanScrollVertically(isCanScrollVertically);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(context.getResources().getColor(mColorResId), mSize, LinearLayoutManager.HORIZONTAL));
    }

    /**
     * Unlike the vertical overloads without a color, this one takes isCanScrollHorizontally before
     * isCanScrollVertically.
     */
    public static void setVerticalLinearLayoutManager(Context context, RecyclerView mRecyclerView, int mColorResId, int mSize, Boolean isCanScrollHorizontally, Boolean isCanScrollVertically) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setCanScrollHorizontally(isCanScrollHorizontally);
        layoutManager.setCanScrollVertically(isCanScrollVertically);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(context.getResources().getColor(mColorResId), mSize, LinearLayoutManager.VERTICAL));
    }

    /**
     * A LinearLayoutManager whose scroll directions can be forced on or off and whose layout pass
     * does not rethrow exceptions. Both flags start as null.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        /**
         * Three states: null defers to LinearLayoutManager's orientation check, and true or false
         * overrides it.
         */
        private Boolean isCanScrollHorizontally;
        private Boolean isCanScrollVertically;

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean canScrollHorizontally() {
            // Example: with HORIZONTAL orientation, the flag set to false reports no horizontal
            // scrolling, so RecyclerView ignores horizontal drags; with the flag null it returns
            // the superclass answer, true.
            return isCanScrollHorizontally == null ? super.canScrollHorizontally() : isCanScrollHorizontally;
        }

        @Override
        public boolean canScrollVertically() {
            return isCanScrollVertically == null ? super.canScrollVertically() : isCanScrollVertically;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // 忽略布局过程中抛出的异常
            try {
                // Only Exception subclasses are caught here; any Error still propagates.
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
            }
        }

        public Boolean getCanScrollHorizontally() {
            return isCanScrollHorizontally;
        }

        /**
         * Setting null restores the orientation-based default.
         */
        public void setCanScrollHorizontally(Boolean canScrollHorizontally) {
            isCanScrollHorizontally = canScrollHorizontally;
        }

        public Boolean getCanScrollVertically() {
            return isCanScrollVertically;
        }

        public void setCanScrollVertically(Boolean canScrollVertically) {
            isCanScrollVertically = canScrollVertically;
        }
    }

    /**
     * Linear divider: reserves mSize px after each item (to the right when horizontal, below
     * otherwise) and paints that gap with one ColorDrawable.
     */
    public static class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int mSize, mOrientation;
        private final Drawable mDivider;

        public LinearSpaceItemDecoration(int color, int mSize, int mOrientation) {
            // ColorDrawable takes color as an ARGB int.
            this.mDivider = new ColorDrawable(color);
            this.mSize = mSize;
            this.mOrientation = mOrientation;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Any orientation value other than HORIZONTAL is treated as vertical. Every item gets
            // the offset, including the last one.
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                outRect.set(0, 0, mSize, 0);
            } else {
                outRect.set(0, 0, 0, mSize);
            }
        }


        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                final int top = parent.getPaddingTop();
                final int bottom = parent.getHeight() - parent.getPaddingBottom();
                final int childCount = parent.getChildCount();
                // The loop stops one short of childCount, so the last attached child gets its gap
                // reserved but not painted; for example, 4 visible children draw 3 dividers.
                // childCount counts attached views, not adapter items.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    // The cast holds because children attached to a RecyclerView carry
                    // RecyclerView.LayoutParams.
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider starts past the child's right margin, is mSize wide, and spans
                    // the parent's height inside its vertical padding.
                    final int left = child.getRight() + params.rightMargin;
                    final int right = left + mSize;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            } else {
                // Mirrors the horizontal case: dividers span the width inside the horizontal
                // padding and sit just below each child's bottom margin.
                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + mSize;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }

    }

    /**
     * Grid divider: each item may get a right gap and a bottom gap, depending on whether it is in
     * the last column or last row. onDraw paints a band under and a band to the right of every
     * visible child.
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * mSizeV sets the width of the bands drawn right of items and also the bottom offset.
         * mSizeH sets the height of the bands under items and also the right offset. The helpers
         * in this class pass the same value for both.
         */
        private int mSizeH, mSizeV;
        private Drawable mDivider;

        public GridSpaceItemDecoration(int color, int sizeV, int sizeH) {
            this.mDivider = new ColorDrawable(color);
            this.mSizeV = sizeV;
            this.mSizeH = sizeH;
        }

        /**
         * Under each child, draws a band mSizeH tall. It runs mSizeH past the child's right
         * margin, so the corner where a horizontal band meets a vertical band is filled.
         */
        private void drawHorizontal(Canvas c, RecyclerView parent) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin + mSizeH;
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mSizeH;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        /**
         * 绘制竖直方向分割线
         */
        private void drawVertical(Canvas c, RecyclerView parent) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The band covers the child's height, including its vertical margins, and sits
                // right of its right margin, mSizeV wide. Every visible child gets one, the last
                // column included.
                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mSizeV;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        /**
         * Returns the span count of a GridLayoutManager or StaggeredGridLayoutManager, and -1
         * otherwise. With any other manager, both isLast checks return false before the -1 is
         * used, so every item gets full offsets.
         */
        private int getSpanCount(RecyclerView parent) {
            // 列数
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {

                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager)
                        .getSpanCount();
            }
            return spanCount;
        }

        private boolean isLastColum(RecyclerView parent, int pos, int spanCount,int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // Counts each position as one span, filled row by row: with spanCount 3, positions
                // 2, 5, 8 and so on are in the last column.
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                    {
                        return true;
                    }
                } else {
                    // A horizontal staggered grid fills columns of spanCount items, so only items
                    // past the largest multiple of spanCount count as last. With 10 items and
                    // spanCount 3 that multiple is 9, so only position 9 qualifies.
                    childCount = childCount - childCount % spanCount;
                    if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                        return true;
                }
            }
            return false;
        }

        private boolean isLastRaw(RecyclerView parent, int pos, int spanCount,
                                  int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // Rounds the item count down to a multiple of spanCount: with 10 items and
                // spanCount 3 this gives 9, so only position 9 is in the last row.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                    return true;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // For staggered grids the two tests swap by orientation. Vertical uses the
                // rounded-count test; horizontal uses the every-spanCount-th test that columns use
                // in a vertical grid.
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();
                // StaggeredGridLayoutManager 且纵向滚动
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    childCount = childCount - childCount % spanCount;
                    // 如果是最后一行，则不需要绘制底部
                    if (pos >= childCount)
                        return true;
                } else
                // StaggeredGridLayoutManager 且横向滚动
                {
                    // 如果是最后一行，则不需要绘制底部
                    if ((pos + 1) % spanCount == 0) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * RecyclerView's default four-argument getItemOffsets calls this overload with the item's
         * layout position. An adapter must be set, because the total count comes from
         * getItemCount.
         */
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition,
                                   RecyclerView parent) {
            int spanCount = getSpanCount(parent);
            int childCount = parent.getAdapter().getItemCount();
            // The last-row test runs first, so an item in both the last row and the last column
            // gets the last-row offsets. With spanCount 3 and 10 items: position 9 gets only a
            // right gap, position 5 only a bottom gap, and position 4 both.
            if (isLastRaw(parent, itemPosition, spanCount, childCount)) {// 如果是最后一行，则不需要绘制底部
                outRect.set(0, 0, mSizeH, 0);
            } else if (isLastColum(parent, itemPosition, spanCount, childCount)) {// 如果是最后一列，则不需要绘制右边
                outRect.set(0, 0, 0, mSizeV);
            } else {
                outRect.set(0, 0, mSizeH, mSizeV);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Paints both bands for every attached child, without the last-row and last-column
            // checks that getItemOffsets applies.
            drawHorizontal(c, parent);
            drawVertical(c, parent);
        }

    }
}
