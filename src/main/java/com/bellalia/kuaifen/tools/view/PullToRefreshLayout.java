package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载: wraps one Pullable content view. Pulled down at its top far enough, it shows
 * "正在刷新..." and asks its listener to refresh; pulled up at its bottom, "正在加载..." and to load
 * more. refreshFinish and loadmoreFinish end each.
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private static final float PULL_DISTANCE_DP = 60;

	private OnRefreshListener listener;
	private TextView head;
	private TextView foot;
	private float downY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		head = state("正在刷新...");
		addView(head, 0);
		foot = state("正在加载...");
		addView(foot);
	}

	private TextView state(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setVisibility(GONE);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
			float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
			Pullable content = (Pullable) getChildAt(1);
			if (pulled > PULL_DISTANCE_DP && content.canPullDown() && head.getVisibility() == GONE) {
				head.setVisibility(VISIBLE);
				listener.onRefresh(this);
			} else if (pulled < -PULL_DISTANCE_DP && content.canPullUp() && foot.getVisibility() == GONE) {
				foot.setVisibility(VISIBLE);
				listener.onLoadMore(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/** @param result 0 when the refresh succeeded */
	public void refreshFinish(int result) {
		head.setVisibility(GONE);
	}

	/** @param result 0 when the load succeeded */
	public void loadmoreFinish(int result) {
		foot.setVisibility(GONE);
	}
}
