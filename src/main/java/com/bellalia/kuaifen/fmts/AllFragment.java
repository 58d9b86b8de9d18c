/*
 * Shows the signed-in user's payment rows in a list with pull-to-refresh and load-more.
 * BaseFragment.init calls lazyLoad once, which stores the activity, starts allList and registers
 * this fragment as the refresh listener. Each fetch runs paymentList on a background thread with
 * the user id from BaseApplication, the type and a page number. It then passes the Data to a
 * UI-thread method that replaces or extends list and tells the adapter. allPage holds the last
 * page shown: a refresh resets it to 1, and a load-more raises it only when rows come back.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.BillAdapter;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.view.PullToRefreshLayout;
import com.bellalia.kuaifen.utils.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 全部的Fragment
 */
@EFragment(R.layout.allfg)
public class AllFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	/**
	 * Rows behind allAdapter; headListUi replaces this list and moreListUi appends to it.
	 */
	private List<Map<String, String>> list;
	private BillAdapter allAdapter;
	private Activity activity;
	/**
	 * Last page shown; moreList asks for the page after it.
	 */
	private int allPage = 1;
	/**
	 * Sent as the type argument of paymentList; no shown code changes it.
	 */
	private int type = 0;

	@ViewById
	public PullToRefreshLayout refresh_view;

	@ViewById
	public ListView listView;

	@ViewById
	public TextView empty;

	
	private UserService userService;
	@Background
	public void allList() {
		// userService is created here, so headList and moreList need allList to have run first.
		userService = new UserService(getActivity());
		BaseApplication app = (BaseApplication) activity.getApplication();
		UserBean userBean = app.getUserBean();
		Data data = userService.paymentList(userBean.getUserid(), type, allPage);
		allListUi(data);
	}
	/**
	 * Builds a new adapter on every call. A null result shows no message and starts an empty
	 * list, which headList and moreList fill later.
	 */
	@UiThread
	public void allListUi(Data data) {
		list = data != null ? data.getRows() : new ArrayList<Map<String, String>>();
		allAdapter = new BillAdapter(activity, list);
		listView.setAdapter(allAdapter);
	}


	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		headList();
		// Called as soon as headList is queued, so the spinner stops before the page arrives.
		pullToRefreshLayout.refreshFinish(0);
	}

	@Background
	public void headList() {
		BaseApplication app = (BaseApplication) activity.getApplication();
		UserBean userBean = app.getUserBean();
		Data data = userService.paymentList(userBean.getUserid(), type, 1);
		headListUi(data);
	}
	@UiThread
	public void headListUi(Data data) {
		if (data != null) {
				List<Map<String, String>> moreList = data.getRows();
				// An empty first page leaves the rows and allPage as they were.
				if (moreList.size() > 0) {
					allPage = 1;
					list = moreList;
					allAdapter.updateListView(list);
				}
		} else {
			initDataFailUi(null, activity);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		moreList();
		pullToRefreshLayout.loadmoreFinish(0);
	}

	/**
	 * Asks for the page after allPage, which only advances in moreListUi once rows arrive, so an
	 * empty or failed page is requested again on the next pull.
	 */
	@Background
	public void moreList() {
		BaseApplication app = (BaseApplication) activity.getApplication();
		UserBean userBean = app.getUserBean();
		Data data = userService.paymentList(userBean.getUserid(), type, allPage + 1);
		moreListUi(data);
	}
	@UiThread
	public void moreListUi(Data data) {
		if (data != null) {
				List<Map<String, String>> moreList = data.getRows();
				if (moreList.size() > 0) {
					// Example: with allPage 2, moreList asked for page 3, and its rows make
					// allPage 3.
					allPage++;
					list.addAll(moreList);
					allAdapter.updateListView(list);
				} else {
					Toast.makeText(activity, "没有数据了哦！", Toast.LENGTH_LONG).show();
				}
		} else {
			initDataFailUi(null, activity);
		}
	}
	
	@Override
	protected void lazyLoad() {
		// Stored before allList runs, because its background work reads activity.getApplication().
		activity = getActivity();
		allList();
		refresh_view.setOnRefreshListener(this);
	}

}
