// Stand-in for the paging fork of IRecyclerView (com.github.Aspsine:IRecyclerView, not served):
// the listener told when the list is scrolled to its end and another page can be loaded.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
