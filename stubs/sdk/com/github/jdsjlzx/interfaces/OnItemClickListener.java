/* Stand-in for LRecyclerView's item click listener: a tap on a row, with its adapter position. */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
