/*
 * Stand-in for LRecyclerView's RecyclerViewStateUtils: keeps the footer state of each list
 * (Normal until set). LRecyclerView reads it to decide whether to ask for more rows.
 */
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.view.LoadingFooter;

import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerViewStateUtils {

    private static final Map<RecyclerView, LoadingFooter.State> STATES =
            new WeakHashMap<RecyclerView, LoadingFooter.State>();

    private RecyclerViewStateUtils() {
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView == null) {
            return;
        }
        synchronized (STATES) {
            STATES.put(recyclerView, state != null ? state : LoadingFooter.State.Normal);
        }
    }

    /**
     * Records the state like the two-argument form. The page size and the retry listener (for an
     * error footer, which this stand-in does not show) are not used.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        setFooterViewState(recyclerView, state);
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        synchronized (STATES) {
            LoadingFooter.State state = STATES.get(recyclerView);
            return state != null ? state : LoadingFooter.State.Normal;
        }
    }
}
