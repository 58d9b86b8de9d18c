/*
 * Shows a paged list of articles with category and tag menus, pull-to-refresh and load-more. init
 * wires the menu holders and the refresh listener, then getData loads the first page and fills the
 * tag menu. Menu choices and gestures set category, tag and page and call reFreshDataBG. That
 * method fetches on a background thread, turns each row map into an Artical and passes the rows to
 * showRows on the UI thread. showRows updates articalList and calls getDataUI, which builds or
 * notifies the adapter and ends any pull gesture. While a menu-driven request runs, loading is
 * shown in place of refresh_view.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.ArticalAdapter;
import com.bellalia.kuaifen.atys.ArticalDetailsActivity_;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.StartActivity;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * 资料Fragment
 */
@NBSInstrumented
@EFragment(R.layout.artical_fragment)
public class ArticalFragment extends Fragment implements OverallHolder.OnOverallSelectedListener, SortHolder.OnSortInfoSelectedListener, FilterHolder.OnFilterSelectedListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Cast from the host activity; its imageLoader is handed to ArticalAdapter.
     */
    private StartActivity activity;
    private BaseApplication app;

    @ViewById
    public PullToRefreshLayout refresh_view;
    @ViewById
    public SelectMenuViewGuangCategory selectMenu;
    @ViewById
    public ListView listView;
    @ViewById
    public View loading;

    /**
     * The list the adapter reads; only showRows changes it, on the UI thread.
     */
    private List<Artical> articalList = new ArrayList<>();
    private ArticalAdapter articalAdapter;

    private UserService userService;
    private String uid;
    /**
     * Page to request; after each successful load it takes the page the server reports.
     */
    private int page = 1;
    private int total;
    /**
     * category and tag start empty and are sent by reFreshDataBG; getData sends empty strings of
     * its own.
     */
    private String category = "";
    private String tag = "";

    @AfterViews
    public void init() {
        // The cast throws ClassCastException if any other activity hosts the fragment.
        activity = (StartActivity) getActivity();
        app = (BaseApplication) activity.getApplication();
        userService = new UserService(activity);
        // uid stays null when no user is signed in.
        if (app.getUserBean() != null) {
            uid = app.getUserBean().getUserid();
        }
        selectMenu.mOverallHolder.setOnOverallSelectedListener(this);
        selectMenu.mSortHolder.setOnSortInfoSelectedListener(this);
        selectMenu.mFilterHolder.setOnFilterSelectedListener(this);
        refresh_view.setOnRefreshListener(this);
        getData();
    }

    /**
     * The first load sends "1" with empty tag and category and 20 rows per page. A status of "0"
     * is shown as a toast through serError; so is a missing answer or one without rows, as
     * "加载数据失败". Either way the loading view ends.
     */
    @Background
    void getData() {
        try {
            DataTwo data = userService.getArticalList("1", "", "", String.valueOf(page), "20");
            if (data != null && data.getStatus().equals("0")) {
                serError(data.getMsg(), loading, refresh_view);
            } else if (data != null && data.getData() != null && data.getData().getRows() != null) {
                // page and total come back as strings and are parsed here; the server's page
                // number replaces the local one.
                page = Integer.valueOf(data.getData().getPage());
                total = Integer.valueOf(data.getData().getTotal());
                Log.d("数据-1-", NBSGsonInstrumentation.toJson(new Gson(), data.getData().getRows()) + "");
                // Only this first load fills the sort menu's tags; later loads leave them as they
                // are.
                List<Map<String, String>> taglist = data.getData().getTags().getRows();
                selectMenu.mSortHolder.setData(taglist);
                List<Artical> rows = new ArrayList<Artical>();
                // Each row map becomes one Artical: comment goes to pinglun, collection to
                // shoucang, username to zuozhe, thumb to img and photo to touxiang, and the link
                // is built from aid.
                for (Map<String, String> map : data.getData().getRows()) {
                    Artical artical = new Artical();
                    artical.setAid(map.get("aid"));
                    artical.setTitle(map.get("title"));
                    artical.setPinglun(map.get("comment"));
                    artical.setShoucang(map.get("collection"));
                    artical.setZuozhe(map.get("username"));
                    artical.setImg(map.get("thumb"));
                    artical.setTouxiang(map.get("photo"));
                    artical.setHref("http://api.app.example/wz/read/" + map.get("aid"));
                    rows.add(artical);
                }
                // refresh false adds the rows without clearing, and the null layout means there is
                // no gesture to end.
                showRows(rows, false, null);
            } else {
                serError("加载数据失败", loading, refresh_view);
            }
        } catch (JSONException e) {
            // A JSONException is only logged; no toast is shown and the loading view stays.
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter on the first call and notifies it on later ones, so that a load-more
     * keeps the list where it was; the click listener is rebound on each call. pullToRefreshLayout
     * is null on the first load, so no spinner is stopped. A click passes the row at position i as
     * JSON in the "content" extra.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void getDataUI(PullToRefreshLayout pullToRefreshLayout) {
        Log.d("articalList--", articalList + "");
        // Swaps the loading view for the list, whichever path led here.
        loading.setVisibility(View.GONE);
        refresh_view.setVisibility(View.VISIBLE);
        Log.d("activity.imageLoader---", activity.imageLoader + "");
        if (articalAdapter == null) {
            articalAdapter = new ArticalAdapter(activity, articalList, activity.imageLoader);
            listView.setAdapter(articalAdapter);
        } else {
            articalAdapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                Intent intent = new Intent();
                intent.setClass(activity, ArticalDetailsActivity_.class);
                // The row is looked up in articalList at click time, so it matches the rows shown
                // now.
                intent.putExtra("content", NBSGsonInstrumentation.toJson(new Gson(), articalList.get(i)));
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
            // The same pull may have been a load-more; ending both leaves neither waiting.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * A new filter starts again at its first page.
     */
    @Override
    public void onOverallInfoSelected(int id) {
        selectMenu.dismissPopupWindow();
        // The loading view covers the list until reFreshDataUI or getDataUI swaps them back.
        loading.setVisibility(View.VISIBLE);
        refresh_view.setVisibility(View.GONE);
        // The menu id is sent as a string; the current tag is kept.
        category = String.valueOf(id);
        page = 1;
        reFreshDataBG(null, true);
    }

    @Override
    public void onSortInfoSelected(String id) {
        selectMenu.dismissPopupWindow();
        loading.setVisibility(View.VISIBLE);
        refresh_view.setVisibility(View.GONE);
        // Example: picking tag "5" sends tag "5" with category "0", whatever category was chosen
        // before.
        tag = id;
        category = "0";
        page = 1;
        reFreshDataBG(null, true);
    }

    /**
     * refresh true clears the list before appending; false appends for load-more. This request
     * sends "0" where getData sends "1". Error status or missing rows keep the rows as they were,
     * are told, and end the loading view and any pull gesture.
     */
    @Background
    void reFreshDataBG(PullToRefreshLayout pullToRefreshLayout, boolean refresh) {
        try {
            // Rows are asked for 20 per page, as in getData.
            DataTwo data = userService.getArticalList("0", tag, category, String.valueOf(page), "20");
            if (data != null && data.getStatus().equals("0")) {
                serError(data.getMsg(), loading, refresh_view);
                // A load-more that got nothing gives its page back, so the next one asks for it again.
                if (!refresh) {
                    page--;
                }
                // getDataUI ends the pull gesture and redraws the current rows.
                getDataUI(pullToRefreshLayout);
                return;
            }
            if (data != null && data.getStatus().equals("0")) {
                serError(data.getMsg(), loading, refresh_view);
                return;
            }
            if (data == null || data.getData() == null || data.getData().getRows() == null) {
                // Null views leave visibility to getDataUI below, which hides the loading view.
                serError("加载数据失败", null, null);
                if (!refresh) {
                    page--;
                }
                getDataUI(pullToRefreshLayout);
                return;
            }
            // Example: a load-more from page 2 asks for page 3; success sets page to what the
            // server returns, and a failure above sets it back to 2.
            page = Integer.valueOf(data.getData().getPage());
            total = Integer.valueOf(data.getData().getTotal());
            Log.d("数据-1-", NBSGsonInstrumentation.toJson(new Gson(), data.getData().getRows()) + "");
            List<Artical> rows = new ArrayList<Artical>();
            for (Map<String, String> map : data.getData().getRows()) {
                Artical artical = new Artical();
                artical.setAid(map.get("aid"));
                artical.setTitle(map.get("title"));
                artical.setPinglun(map.get("comment"));
                artical.setShoucang(map.get("collection"));
                artical.setZuozhe(map.get("username"));
                artical.setImg(map.get("thumb"));
                artical.setTouxiang(map.get("photo"));
                artical.setHref("http://api.app.example/wz/read/" + map.get("aid"));
                rows.add(artical);
            }
            // In showRows, refresh decides whether the new rows replace the old ones or follow
            // them.
            showRows(rows, refresh, pullToRefreshLayout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after showRows is queued or after a JSONException, so the loading view ends in
        // both cases; the early returns skip it.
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
        // Shows the list again in case a menu choice hid it.
        loading.setVisibility(View.GONE);
        refresh_view.setVisibility(View.VISIBLE);
        // No adapter yet when no load has shown rows.
        if (articalAdapter != null) {
            articalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFilterSelected() {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Starts from page 1 and replaces the rows.
        page = 1;
        reFreshDataBG(pullToRefreshLayout, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: page 2 becomes 3 before the request, and reFreshDataBG gives it back on
        // failure.
        page++;
        reFreshDataBG(pullToRefreshLayout, false);
    }

    /**
     * Posts to the UI thread, so background methods can call it directly.
     */
    @UiThread
    public void serError(String msg, View loadingView, View show) {
        // Either view may be null to leave its visibility untouched; the toast is always shown.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (show != null) {
            show.setVisibility(View.VISIBLE);
        }
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts tracing for this class before any view is built.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the end of the session before the framework pause runs.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Reports the start of the session before super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
