/*
 * Stand-in for LRecyclerView's LoadingFooter. Only its State is used: RecyclerViewStateUtils keeps
 * one per list, and LRecyclerView asks for no more rows while it is Loading or TheEnd. No footer
 * row is shown.
 */
package com.github.jdsjlzx.view;

public final class LoadingFooter {

    public enum State {
        Normal, Loading, TheEnd
    }

    private LoadingFooter() {
    }
}
