/*
 * Stand-in for bobomee's AutoScrollViewPager (ScrollLoopViewPager library): a support ViewPager
 * that, once startAutoScroll is called, moves to the next page every interval (after the last
 * page it goes back to the first), driven by a Handler on the main looper. The scroll duration
 * factor is only stored: page changes use the ViewPager's own animation.
 */
package com.bobomee.android.scrollloopviewpager.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    private static final long DEFAULT_INTERVAL_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            showNextPage();
            handler.postDelayed(this, interval);
        }
    };

    private long interval = DEFAULT_INTERVAL_MS;
    private double autoScrollDurationFactor = 1.0;
    private boolean autoScrolling;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts moving on: the first move comes after delayTimeInMills, the next ones every interval. */
    public void startAutoScroll(int delayTimeInMills) {
        handler.removeCallbacks(step);
        autoScrolling = true;
        handler.postDelayed(step, Math.max(0, delayTimeInMills));
    }

    public void setInterval(long interval) {
        this.interval = Math.max(0, interval);
    }

    public void setAutoScrollDurationFactor(double scrollFactor) {
        this.autoScrollDurationFactor = scrollFactor;
    }

    /** Test-facing: whether startAutoScroll is in effect (until the view leaves its window). */
    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public long getInterval() {
        return interval;
    }

    public double getAutoScrollDurationFactor() {
        return autoScrollDurationFactor;
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScrolling = false;
        handler.removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    private void showNextPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        setCurrentItem(next >= count ? 0 : next, true);
    }
}
