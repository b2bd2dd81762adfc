// Stand-in for the paging fork of IRecyclerView (com.github.Aspsine:IRecyclerView, not served):
// the listener told when a refresh starts.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
