/*
 * Lists the current user's payment records of type 2 page by page, using UserService on background
 * threads and BillAdapter on the UI thread. lazyLoad stores the activity, loads the first page
 * through allList and then listens for pulls. Refresh reloads page 1 through headList, and load
 * more fetches the page after allPage through moreList. allList is the only place that creates
 * userService, so headList and moreList need it to have run, and their UI steps need the adapter
 * that allListUi builds.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Activity;
import android.util.Log;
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

@EFragment(R.layout.postalfg)
public class PostalFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {

	private List<Map<String, String>> list;
	@ViewById
	public TextView empty;
	@ViewById
	public ListView postalList;
	private BillAdapter allAdapter;
	@ViewById
	public PullToRefreshLayout refresh_view2;
	private Activity activity;
	private UserService userService;
	/**
	 * Highest page merged into list so far; a refresh that returns rows resets it to 1.
	 */
	private int allPage = 1;

	/**
	 * Record type passed to every paymentList call.
	 */
	private int type = 2;

	@Background
	public void allList() {
		// userService is created only here, so the pull handlers rely on this having run first.
		userService = new UserService(getActivity());
		BaseApplication application = (BaseApplication) activity
				.getApplication();
		UserBean user = application.getUserBean();
		Data dataBean = userService.paymentList(user.getUserid(), type,
				allPage);
		allListUi(dataBean);
	}

	@UiThread
	public void allListUi(Data dataBean) {
		// A failed load starts an empty list, which headList and moreList fill later.
		list = dataBean != null ? dataBean.getRows() : new ArrayList<Map<String, String>>();
		allAdapter = new BillAdapter(activity, list);
		if (postalList != null) {
			postalList.setAdapter(allAdapter);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		headList();
		// refreshFinish is called as soon as headList has been queued, so the pull indicator ends
		// before the new data arrives.
		pullToRefreshLayout.refreshFinish(0);
	}
	
	@Background
	public void headList() {
		BaseApplication application = (BaseApplication) activity
				.getApplication();
		UserBean user = application.getUserBean();
		Data dataBean = userService.paymentList(user.getUserid(), type, 1);
		headListUi(dataBean);
	}

	@UiThread
	public void headListUi(Data dataBean) {
		if (dataBean != null) {
			List<Map<String, String>> mlist = dataBean.getRows();
			// An empty first page leaves the current rows and allPage unchanged.
			if (mlist.size() > 0) {
				allPage = 1;
				list = mlist;
				allAdapter.updateListView(list);
			}
		} else {
			initDataFailUi(null, activity);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		moreList();
		// As with refresh, the indicator ends right after moreList is queued, without waiting for
		// its result.
		pullToRefreshLayout.loadmoreFinish(0);
	}
	
	@Background
	public void moreList() {
		// Asks for the page after allPage, which advances in moreListUi only once rows arrive, so
		// a failed or empty page is asked for again on the next pull.
		BaseApplication application = (BaseApplication) activity
				.getApplication();
		UserBean user = application.getUserBean();
		Data dataBean = userService.paymentList(user.getUserid(), type,
				allPage + 1);
		moreListUi(dataBean);
	}

	@UiThread
	public void moreListUi(Data dataBean) {
		if (dataBean != null) {
			List<Map<String, String>> mlist = dataBean.getRows();
			if (mlist.size() > 0) {
				// Example: with allPage 1, page 2 returns 20 rows, so allPage becomes 2 and list
				// grows by 20.
				allPage += 1;
				list.addAll(mlist);
				allAdapter.updateListView(list);
			} else {
				// An empty page means there are no more records; a toast says so and allPage stays
				// where it is.
				Toast.makeText(activity, "没有数据了哦！", Toast.LENGTH_LONG).show();
			}
		} else {
			initDataFailUi(null, activity);
		}
	}

	@Override
	protected void lazyLoad() {
		Log.d("提示：","提现");
		activity = this.getActivity();
		allList();
		// Pulls reach onRefresh and onLoadMore only after this listener is set.
		refresh_view2.setOnRefreshListener(this);
	}

}
