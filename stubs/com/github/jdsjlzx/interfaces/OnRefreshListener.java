// Replacement for the jdsjlzx LRecyclerView library: pull-down refresh listener.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
