/*
 * Refresh listener that does no loading of its own: for both pull-down refresh and pull-up load,
 * it waits five seconds on a Handler and then tells the layout that the operation has finished.
 */
package com.bellalia.kuaifen.tools.view;

import android.os.Handler;
import android.os.Message;

public class PullListener implements PullToRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }
}
