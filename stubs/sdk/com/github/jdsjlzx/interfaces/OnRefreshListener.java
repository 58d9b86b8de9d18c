/* Stand-in for LRecyclerView's refresh listener: called when the list is pulled down at its top. */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
