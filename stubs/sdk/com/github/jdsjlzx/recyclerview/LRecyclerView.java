/*
 * Stand-in for LRecyclerView (jdsjlzx): a RecyclerView that asks for more rows when it is
 * scrolled to its last row (unless the footer state kept by RecyclerViewStateUtils is Loading or
 * TheEnd), and asks for a refresh when it is dragged down by more than 60dp while showing its
 * first row at the top. refreshComplete() ends a refresh. No refresh header or footer row is drawn.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

public class LRecyclerView extends RecyclerView {

    /** Scroll events: dy > 0 (rows move up) is onScrollUp, dy < 0 is onScrollDown. */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private static final int PULL_DISTANCE_DP = 60;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener scrollListener;
    private boolean refreshing;
    private int refreshProgressStyle;
    private int arrowImageResId;

    private float downY;
    private boolean downAtTop;
    private boolean tracking;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        this.scrollListener = listener;
    }

    /** Kept only: no refresh indicator is drawn. */
    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    /** Kept only: no refresh arrow is drawn. */
    public void setArrowImageView(int resId) {
        this.arrowImageResId = resId;
    }

    /** Ends the refresh under way, so the next pull can start another. */
    public void refreshComplete() {
        refreshing = false;
    }

    /** Watches every touch (rows may take the down event) for a pull down from the top. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                downY = ev.getY();
                downAtTop = isAtTop();
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float pulled = ev.getY() - downY;
                    float needed = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                    if (downAtTop && pulled > needed && isAtTop() && !refreshing
                            && refreshListener != null) {
                        refreshing = true;
                        refreshListener.onRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollListener != null) {
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(dx, dy);
        }
        // A scroll by the user (dy > 0), or a jump that left the top (e.g. scrollToPosition).
        if (dy > 0 || (dy == 0 && !isAtTop())) {
            maybeLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE) {
            maybeLoadMore();
        }
    }

    private void maybeLoadMore() {
        if (loadMoreListener == null || refreshing) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (count == 0 || lastVisiblePosition() < count - 1) {
            return;
        }
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(this);
        if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
            return;
        }
        loadMoreListener.onLoadMore();
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return NO_POSITION;
    }

    /** True when the first row is shown at the top (or there are no rows). */
    private boolean isAtTop() {
        return !canScrollVertically(-1);
    }
}
