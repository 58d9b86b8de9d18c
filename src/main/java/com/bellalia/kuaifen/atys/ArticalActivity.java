package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.ArticalAdapter;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.PullToRefreshLayout;
import com.bellalia.kuaifen.tools.view.selectmenu.SelectMenuViewGuangCategory;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.FilterHolder;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.OverallHolder;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.SortHolder;
import com.bellalia.kuaifen.utils.city.DataTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * Article list screen with a category menu, a tag menu and pull-to-refresh paging. The activity
 * itself listens to all three menu holders and to the refresh layout.
 */
@EActivity(R.layout.artical)
public class ArticalActivity extends BaseActivity implements
        OverallHolder.OnOverallSelectedListener, SortHolder.OnSortInfoSelectedListener,
        FilterHolder.OnFilterSelectedListener, PullToRefreshLayout.OnRefreshListener {
    @ViewById
    public SelectMenuViewGuangCategory selectMenu;
    @ViewById
    public View loading;
    @ViewById
    public ListView listView;
    @ViewById
    public PullToRefreshLayout refresh_view;

    private List<Artical> articalList = new ArrayList<>();
    private ArticalAdapter articalAdapter;
    private UserService userService;
    /**
     * One-based page number sent with each request. Every successful response overwrites it with
     * the page number the server reports.
     */
    private int page = 1;
    private int total;
    /**
     * category and tag start empty. Only the menu callbacks change them, and only reFreshDataBG
     * sends them.
     */
    private String category = "";
    private String tag = "";
    private String uid;

    @Click(R.id.goBack)
    void goBack() {
        finish();
    }

    @AfterViews
    public void init() {
        userService = new UserService(this);
        uid = app.getUserBean().getUserid();
        selectMenu.mOverallHolder.setOnOverallSelectedListener(this);
        selectMenu.mSortHolder.setOnSortInfoSelectedListener(this);
        selectMenu.mFilterHolder.setOnFilterSelectedListener(this);
        refresh_view.setOnRefreshListener(this);
        getData();
    }

    /**
     * First load, run off the main thread, with fixed arguments "1", empty tag and category, and
     * page size "20". Its tag list fills the sort menu. If the response or its rows are null, a
     * toast tells of the failure and the loading view ends.
     */
    @Background
    void getData() {
        try {
            DataTwo informationItems = userService.getArticalList("1", "",
                    "", String.valueOf(page), "20");
            if (informationItems != null
                    && informationItems.getData() != null && informationItems.getData().getRows() != null) {
                // A non-numeric page or total throws NumberFormatException, which the
                // JSONException catch below does not handle.
                page = Integer.valueOf(informationItems.getData().getPage());
                total = Integer.valueOf(informationItems.getData().getTotal());
                Log.d("数据-1-", new Gson().toJson(informationItems.getData().getRows()) + "");
                List<Map<String, String>> taglist = informationItems.getData().getTags().getRows();
                selectMenu.mSortHolder.setData(taglist);
                List<Artical> rows = new ArrayList<Artical>();
                for (Map<String, String> map : informationItems.getData().getRows()) {
                    Artical artical = new Artical();
                    artical.setAid(map.get("aid"));
                    artical.setTitle(map.get("title"));
                    artical.setPinglun(map.get("comment"));
                    artical.setShoucang(map.get("collection"));
                    artical.setZuozhe(map.get("username"));
                    artical.setImg(map.get("thumb"));
                    artical.setTouxiang(map.get("photo"));
                    rows.add(artical);
                }
                // null means there is no pull gesture to finish on this first load.
                showRows(rows, false, null);
            } else {
                serError("加载数据失败", loading, refresh_view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter over the shared articalList on the first call and notifies it on later
     * ones, so that a load-more keeps the list where it was; the item click is rebound on every
     * call. The pull indicators are ended only when a pull gesture started the load.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void getDataUI(final PullToRefreshLayout pullToRefreshLayout) {
        Log.d("articalList--", "" + articalList);
        loading.setVisibility(View.GONE);
        refresh_view.setVisibility(View.VISIBLE);
        if (articalAdapter == null) {
            articalAdapter = new ArticalAdapter(this, articalList, imageLoader);
            listView.setAdapter(articalAdapter);
        } else {
            articalAdapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(ArticalActivity.this, ArticalDetailsActivity_.class);
                Log.d("articalList.get(i)---", "" + articalList.get(position).toString());
                // The detail screen gets the whole article as Gson JSON under "content" and
                // rebuilds it from there.
                intent.putExtra("content", new Gson().toJson(articalList.get(position)));
                startActivity(intent);
            }
        });
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
            // The same pull may have been a load-more; ending both leaves neither waiting.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * Hides the list behind the loading view, then reloads with isRefresh true so the old rows are
     * cleared rather than appended to.
     */
    @Override
    public void onOverallInfoSelected(int select) {
        Log.d("标志1", "11111111111");
        selectMenu.dismissPopupWindow();
        loading.setVisibility(View.VISIBLE);
        refresh_view.setVisibility(View.GONE);
        category = String.valueOf(select);
        page = 1;
        reFreshDataBG(null, true);
    }

    @Override
    public void onSortInfoSelected(String select) {
        Log.d("标志2", "22222222222");
        selectMenu.dismissPopupWindow();
        loading.setVisibility(View.VISIBLE);
        refresh_view.setVisibility(View.GONE);
        // A tag choice always resets category to "0" before reloading.
        tag = select;
        category = "0";
        page = 1;
        reFreshDataBG(null, true);
    }

    @Override
    public void onFilterSelected() {
    }

    /**
     * Shared loader for menu changes and pull gestures. It sends "0" plus the current tag,
     * category and page. isRefresh true replaces the list and false appends the new rows.
     */
    @Background
    void reFreshDataBG(final PullToRefreshLayout pullToRefreshLayout, boolean isRefresh) {
        Log.d("category", category);
        try {
            DataTwo informationItems = userService.getArticalList("0", tag,
                    category, String.valueOf(page), "20");
            if (informationItems == null || informationItems.getData() == null
                    || informationItems.getData().getRows() == null) {
                // The rows stay as they were; the failure is told, and the loading view and any
                // pull gesture end. A load-more gives its page back, so the next one asks for it again.
                serError("加载数据失败", null, null);
                if (!isRefresh) {
                    page = page - 1;
                }
                getDataUI(pullToRefreshLayout);
                return;
            } else {
                page = Integer.valueOf(informationItems.getData().getPage());
                total = Integer.valueOf(informationItems.getData().getTotal());
                Log.d("数据-1-", new Gson().toJson(informationItems.getData().getRows()) + "");
                List<Artical> rows = new ArrayList<Artical>();
                for (Map<String, String> map : informationItems.getData().getRows()) {
                    Artical artical = new Artical();
                    artical.setAid(map.get("aid"));
                    artical.setTitle(map.get("title"));
                    artical.setPinglun(map.get("comment"));
                    artical.setShoucang(map.get("collection"));
                    artical.setZuozhe(map.get("username"));
                    artical.setImg(map.get("thumb"));
                    artical.setTouxiang(map.get("photo"));
                    rows.add(artical);
                }
                showRows(rows, isRefresh, pullToRefreshLayout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a successful load and also after a JSONException, so visibility is
        // restored either way.
        reFreshDataUI();
    }

    /**
     * The rows are put into the adapter's list on the UI thread, where the list view reads it.
     */
    @UiThread
    void showRows(List<Artical> rows, boolean refresh, PullToRefreshLayout pullToRefreshLayout) {
        if (refresh) {
            articalList.clear();
        }
        articalList.addAll(rows);
        getDataUI(pullToRefreshLayout);
        if (refresh) {
            // Replaced rows show from the top.
            listView.setSelection(0);
        }
    }

    @UiThread
    void reFreshDataUI() {
        loading.setVisibility(View.GONE);
        refresh_view.setVisibility(View.VISIBLE);
        // No adapter yet when no load has shown rows.
        if (articalAdapter != null) {
            articalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down restarts at page 1 and replaces the list.
        page = 1;
        reFreshDataBG(pullToRefreshLayout, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up requests the next page and appends it. For example, page 3 becomes 4, then takes
        // whatever page number the server returns (or goes back to 3 when no rows came).
        page = page + 1;
        reFreshDataBG(pullToRefreshLayout, false);
    }
}
