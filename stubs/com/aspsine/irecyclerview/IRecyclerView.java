// Stand-in for the paging fork of IRecyclerView (com.github.Aspsine:IRecyclerView, a customised
// fork; no served artifact matches): a RecyclerView with a pull-to-refresh row, header views, a
// load-more row and page counting. resetPage() is a chosen name: the fork's own name for it is
// unknown (the code called it by a letter).
package com.aspsine.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * The adapter given to setIAdapter is wrapped: adapter position 0 is the refresh row, 1 holds the
 * header views, the adapter's items follow (so item i is at position i + 2) and the last position
 * is the load-more row.
 * <p>
 * Pages are counted from {@link #getBeginPage()} (1). {@link #getCurrentPage()} is the page the
 * next request asks for: the begin page when a refresh starts, the begin page + 1 after
 * onRefreshComplete, one more after each onLoadMoreComplete. The int the callers pass to those
 * methods is the server's total page count, and more pages exist while the current page is not
 * above it. onDataListUpdated is called after the loaded rows were fetched again as one page of
 * their whole length; there more exist only when that request counted more than one page.
 */
public class IRecyclerView extends RecyclerView {
    private static final int BEGIN_PAGE = 1;

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 2;
    /** Rows before the wrapped adapter's first item: the refresh row and the header row. */
    private static final int ITEM_OFFSET = 2;

    private static final int LOAD_MORE_NONE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_FAILED = 2;

    private FrameLayout refreshHeader;
    private LinearLayout headerContainer;
    private FrameLayout loadMoreFooter;
    private ProgressBar loadMoreProgress;
    private TextView loadMoreFailed;
    private int refreshHeaderHeight;

    private WrapperAdapter wrapperAdapter;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private boolean refreshEnabled = true;
    private boolean refreshing;
    private int currentPage = BEGIN_PAGE;
    private int pageBeforeRefresh = BEGIN_PAGE;
    private boolean hasMorePages;
    private int loadMoreStatus = LOAD_MORE_NONE;

    private final Runnable loadMoreCheck = new Runnable() {
        @Override
        public void run() {
            loadMoreIfAtEnd();
        }
    };

    private float lastTouchY;
    private boolean pulling;
    private int pullHeight;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeaderHeight = (int) (56 * density);
        int margin = (int) (12 * density);

        refreshHeader = new FrameLayout(context);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshHeader.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        loadMoreFooter = new FrameLayout(context);
        loadMoreFooter.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams centered = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        centered.topMargin = centered.bottomMargin = margin;
        loadMoreProgress = new ProgressBar(context);
        loadMoreFooter.addView(loadMoreProgress, centered);
        loadMoreFailed = new TextView(context);
        loadMoreFailed.setText("加载失败，点击重试");
        loadMoreFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreStatus == LOAD_MORE_FAILED && onLoadMoreListener != null) {
                    startLoadMore();
                }
            }
        });
        loadMoreFooter.addView(loadMoreFailed, new FrameLayout.LayoutParams(centered));
        updateFooter();
    }

    /**
     * Shows the adapter under the refresh row and the header views. Paging state is kept.
     */
    public void setIAdapter(RecyclerView.Adapter adapter) {
        if (wrapperAdapter != null) {
            wrapperAdapter.release();
        }
        wrapperAdapter = new WrapperAdapter(adapter);
        setAdapter(wrapperAdapter);
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnAllListener(OnPageLoadListener listener) {
        onRefreshListener = listener;
        onLoadMoreListener = listener;
    }

    /**
     * With refresh disabled neither the pull gesture nor setRefreshing(true) starts a refresh.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * true shows the refresh row, starts over at the begin page and calls onRefresh. false hides
     * the row; a refresh that ends this way (without onRefreshComplete) goes back to the page it
     * had reached, so loading more goes on where it stopped.
     */
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            if (refreshing || !refreshEnabled) {
                return;
            }
            refreshing = true;
            pageBeforeRefresh = currentPage;
            currentPage = BEGIN_PAGE;
            setRefreshHeaderHeight(refreshHeaderHeight);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            if (refreshing) {
                refreshing = false;
                currentPage = pageBeforeRefresh;
            }
            setRefreshHeaderHeight(0);
        }
    }

    public int getBeginPage() {
        return BEGIN_PAGE;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The begin page has been loaded; totalPage is the server's page count.
     */
    public void onRefreshComplete(int totalPage) {
        refreshing = false;
        setRefreshHeaderHeight(0);
        currentPage = BEGIN_PAGE + 1;
        hasMorePages = currentPage <= totalPage;
        loadMoreStatus = LOAD_MORE_NONE;
        updateFooter();
    }

    /**
     * The current page has been loaded and appended; totalPage is the server's page count.
     */
    public void onLoadMoreComplete(int totalPage) {
        currentPage++;
        hasMorePages = currentPage <= totalPage;
        loadMoreStatus = LOAD_MORE_NONE;
        updateFooter();
    }

    /**
     * The current page could not be loaded: the load-more row offers a retry of the same page.
     */
    public void onLoadMoreFailed() {
        loadMoreStatus = LOAD_MORE_FAILED;
        updateFooter();
    }

    /**
     * The rows already shown were fetched again as page 1 of their whole length; totalPage is the
     * server's page count for that length. The current page stays.
     */
    public void onDataListUpdated(int totalPage) {
        hasMorePages = totalPage > BEGIN_PAGE;
        updateFooter();
    }

    /**
     * Stops a refresh and loading more and starts the paging over: no more pages are loaded until
     * the next onRefreshComplete. Used before a full reload and when one fails.
     */
    public void resetPage() {
        refreshing = false;
        setRefreshHeaderHeight(0);
        currentPage = BEGIN_PAGE;
        hasMorePages = false;
        loadMoreStatus = LOAD_MORE_NONE;
        updateFooter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Also called with 0, 0 after a layout, so a short first page that leaves the last row in
        // view loads the next page too. Checked after the pass, as the footer changes.
        if (dy >= 0) {
            removeCallbacks(loadMoreCheck);
            post(loadMoreCheck);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchY = e.getY();
            pullHeight = 0;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!refreshEnabled || refreshing || onRefreshListener == null || wrapperAdapter == null) {
            pulling = false;
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = e.getY();
                pullHeight = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastTouchY;
                lastTouchY = e.getY();
                // A pull starts at the top of the list; the row grows by half the finger's way.
                if (pulling || (dy > 0 && !canScrollVertically(-1))) {
                    pullHeight = Math.max(0, pullHeight + (int) (dy / 2));
                    pulling = pullHeight > 0;
                    setRefreshHeaderHeight(pullHeight);
                    if (pulling) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean refresh = pullHeight >= refreshHeaderHeight;
                    pullHeight = 0;
                    if (refresh) {
                        setRefreshing(true);
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void loadMoreIfAtEnd() {
        if (onLoadMoreListener == null || !hasMorePages || refreshing || loadMoreStatus != LOAD_MORE_NONE
                || wrapperAdapter == null) {
            return;
        }
        // The end is reached when the adapter's last item (or, with no items, the header row) is
        // in view.
        if (findLastVisiblePosition() >= wrapperAdapter.getItemCount() - 2) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        loadMoreStatus = LOAD_MORE_LOADING;
        updateFooter();
        onLoadMoreListener.onLoadMore();
    }

    private int findLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(getChildCount() - 1));
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            refreshHeader.setLayoutParams(params);
        }
    }

    private void updateFooter() {
        loadMoreProgress.setVisibility(loadMoreStatus == LOAD_MORE_LOADING ? VISIBLE : GONE);
        loadMoreFailed.setVisibility(loadMoreStatus == LOAD_MORE_FAILED ? VISIBLE : GONE);
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the refresh row and the header row before the adapter's items and the load-more row
     * after them. The adapter's holders are bound through this adapter, so their adapter position
     * is the position in this list.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final RecyclerView.Adapter<ViewHolder> adapter;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + ITEM_OFFSET, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + ITEM_OFFSET, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + ITEM_OFFSET, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + ITEM_OFFSET, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + ITEM_OFFSET, toPosition + ITEM_OFFSET);
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        @SuppressWarnings("unchecked")
        WrapperAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        void release() {
            adapter.unregisterAdapterDataObserver(observer);
        }

        private boolean isFixed(ViewHolder holder) {
            return holder instanceof FixedViewHolder;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + ITEM_OFFSET + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == 1) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return adapter.getItemViewType(position - ITEM_OFFSET);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_REFRESH_HEADER:
                    return new FixedViewHolder(refreshHeader);
                case TYPE_HEADER:
                    return new FixedViewHolder(headerContainer);
                case TYPE_LOAD_MORE_FOOTER:
                    return new FixedViewHolder(loadMoreFooter);
                default:
                    return adapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isFixed(holder)) {
                adapter.onBindViewHolder(holder, position - ITEM_OFFSET);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isFixed(holder)) {
                adapter.onBindViewHolder(holder, position - ITEM_OFFSET, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        if (type == TYPE_REFRESH_HEADER || type == TYPE_HEADER || type == TYPE_LOAD_MORE_FOOTER) {
                            return grid.getSpanCount();
                        }
                        return itemLookup.getSpanSize(position - ITEM_OFFSET);
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (isFixed(holder)) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }
            } else {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isFixed(holder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isFixed(holder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return isFixed(holder) ? super.onFailedToRecycleView(holder) : adapter.onFailedToRecycleView(holder);
        }
    }
}
