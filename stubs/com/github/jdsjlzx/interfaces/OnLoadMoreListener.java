// Replacement for the jdsjlzx LRecyclerView library: listener fired when the list reaches its last item.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
