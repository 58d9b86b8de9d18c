/* Stand-in for LRecyclerView's item long-click listener: a long press on a row, with its position. */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
