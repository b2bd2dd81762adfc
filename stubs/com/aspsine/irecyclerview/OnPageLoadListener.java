// Stand-in for the paging fork of IRecyclerView (com.github.Aspsine:IRecyclerView, not served):
// the fork's combined refresh and load-more listener, given to IRecyclerView.setOnAllListener.
// The fork's own name for it is unknown; OnPageLoadListener is a chosen name.
package com.aspsine.irecyclerview;

public interface OnPageLoadListener extends OnRefreshListener, OnLoadMoreListener {
}
