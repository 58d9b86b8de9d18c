/*
 * Shows a paged list of payment records for the logged-in user once the base class calls lazyLoad.
 * lazyLoad stores the activity and calls allList. allList creates userService, fetches page
 * allPage in the background and installs a BillAdapter. Pull-to-refresh reloads page 1 through
 * headList, and pull-up appends page allPage + 1 through moreList. Each @Background fetch hands
 * its Data to a @UiThread method that updates list and the adapter.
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

@EFragment(R.layout.sharefg)
public class ShareFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    @ViewById
    public ListView shareList;
    @ViewById
    public PullToRefreshLayout refresh_view3;
    @ViewById
    public TextView empty;
    /**
     * Set in lazyLoad and read by every method below, so none of them may run before lazyLoad.
     */
    private Activity activity;
    /**
     * Created only in allList. headList and moreList reuse it, so they depend on allList having
     * run first.
     */
    private UserService userService;
    private List<Map<String, String>> list;
    private BillAdapter allAdapter;
    private int allPage = 1;
    /**
     * type goes with every paymentList request. allPage is the last page shown.
     */
    private int type = 1;

    @Background
    public void allList() {
        userService = new UserService(getActivity());
        BaseApplication app = (BaseApplication) activity.getApplication();
        UserBean userBean = app.getUserBean();
        // Needs a logged-in user, because a null from getUserBean would throw here.
        Data data = userService.paymentList(userBean.getUserid(), type, allPage);
        if (data != null) {
            allListUi(data);
        } else {
            initDataFailUi(null, activity);
            // After a failed fetch, an adapter is still installed over an empty list, so later
            // refresh and load-more calls have one to update.
            allListUi(data);
        }
    }

    /** A null result starts an empty list, which headList and moreList fill later. */
    @UiThread
    public void allListUi(Data data) {
        list = data != null ? data.getRows() : new ArrayList<Map<String, String>>();
        allAdapter = new BillAdapter(activity, list);
        shareList.setAdapter(allAdapter);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        headList();
        // The refresh indicator is closed at once. The rows arrive later through headListUi.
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
            // An empty first page leaves the current rows and the page counter as they are.
            if (moreList.size() > 0) {
                // For example, after pages 1 to 3 are loaded (allPage 3), a refresh shows page 1
                // again, and the next load-more asks for page 2.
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

    @Background
    public void moreList() {
        // The page counter moves forward in moreListUi only once rows come back.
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
                allPage++;
                // Rows are appended to the same list the adapter holds, then the adapter is given
                // that list again.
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
        Log.d("提示：", "分享");
        activity = getActivity();
        allList();
        // The refresh listener is attached after allList is queued. The first fetch itself runs in
        // the background.
        refresh_view3.setOnRefreshListener(this);
    }
}
