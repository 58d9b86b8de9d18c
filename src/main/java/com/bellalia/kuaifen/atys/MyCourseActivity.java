/*
 * Lists the user's courses, 20 per page, in a pull-to-refresh list. getData loads the current page
 * on a worker thread, and getDataUI hides the loading view and builds the adapter and item clicks
 * on the UI thread. A pull-down resets page to 1 and reFreshDataBG replaces the list; a pull-up
 * runs reFreshMoreDataBG, which advances page and appends. Both hand their rows to showRows, which
 * edits articalList on the UI thread and calls reFreshDataUI to notify the adapter and end the
 * pull. A tap opens CourseListActivity_ with the chosen course and the whole list as JSON.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.MyCourseAdapter;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.PullToRefreshLayout;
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

@EActivity(R.layout.mycourse)
public class MyCourseActivity extends BaseActivity implements
        PullToRefreshLayout.OnRefreshListener {
    private UserService userService;
    @ViewById
    public PullToRefreshLayout refresh_view;
    @ViewById
    public ListView listView;

    @ViewById
    public View loading;

    private MyCourseAdapter courseAdapter;
    /**
     * Backing list of the adapter, also sent in full to the course list screen on a tap.
     */
    private List<Artical> articalList = new ArrayList<Artical>();
    private String uid;

    private int page = 1;//默认页面
    /**
     * Sent with page to mycourseList on every request: the first load and both kinds of pull.
     */
    private int pagesize = 20;//每页显示20条

    @Click(R.id.back)
    void goBack() {
        finish();
    }

    @AfterViews
    public void init() {
        // Reads the user id straight from the app's user bean, so app.getUserBean() must be
        // non-null when this screen opens.
        userService = new UserService(this);
        // 获取userid
        uid = app.getUserBean().getUserid();
        refresh_view.setOnRefreshListener(this);
        getData();
    }

    /**
     * Maps id, title, attends, classes, thumb, classic, buy and price from each row into an
     * Artical; classes fills both zuozhe and classes. The rows are appended to articalList
     * directly.
     */
    @Background
    void getData() {
        try {
            // A JSONException only prints its trace; getDataUI is then not called, and the loading
            // view stays.
            DataTwo d2 = userService.mycourseList(page, pagesize);
            if (d2 != null && d2.getData() != null && d2.getData().getRows() != null) {
                for (Map<String, String> map : d2.getData().getRows()) {
                    Artical a = new Artical();
                    a.setAid(map.get("id"));
                    a.setTitle(map.get("title"));
                    a.setPinglun(map.get("attends"));
                    a.setZuozhe(map.get("classes"));
                    a.setImg(map.get("thumb"));
                    a.setClasses(map.get("classes"));
                    a.setClassic(map.get("classic"));
                    a.setBuy(map.get("buy"));
                    a.setPrice(map.get("price"));
                    articalList.add(a);
                }
                getDataUI();
            } else {
                // No rows: the failure is told, and the loading view gives way to the empty list,
                // which a pull loads again.
                serError("加载数据失败", null, null);
                getDataUI();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void getDataUI() {
        Log.d("MyCourse--List--", articalList + "");
        loading.setVisibility(View.GONE);
        refresh_view.setVisibility(View.VISIBLE);
        courseAdapter = new MyCourseAdapter(this, articalList, imageLoader);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();//Intent意图控件--intent之间传值
                intent.setClass(MyCourseActivity.this, CourseListActivity_.class);
                // Both extras are Gson JSON strings: the tapped item and the whole list.
                intent.putExtra("content", new Gson().toJson(articalList.get(position)));
                intent.putExtra("list", new Gson().toJson(articalList));
                Log.d("课程", articalList.get(position).toString());
                startActivity(intent);
            }


        });
    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // page goes back to 1 before reFreshDataBG reads it.
        page = 1;
        reFreshDataBG(pullToRefreshLayout);
    }

    //上拉加载
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // page is advanced inside reFreshMoreDataBG, not here.
        reFreshMoreDataBG(pullToRefreshLayout);
    }

    @Background
    public void reFreshDataBG(PullToRefreshLayout pullToRefreshLayout) {
        try {
            DataTwo d2 = userService.mycourseList(page, pagesize);
            if (d2 != null && d2.getData() != null && d2.getData().getRows() != null) {
                // Cleared (in showRows) only after a response with rows, so a failed refresh keeps
                // the old items and only ends its pull.
                List<Artical> rows = new ArrayList<Artical>();
                for (Map<String, String> map : d2.getData().getRows()) {
                    Artical a = new Artical();
                    a.setAid(map.get("id"));
                    a.setTitle(map.get("title"));
                    a.setPinglun(map.get("attends"));
                    a.setZuozhe(map.get("classes"));
                    a.setImg(map.get("thumb"));
                    a.setClasses(map.get("classes"));
                    a.setClassic(map.get("classic"));
                    a.setBuy(map.get("buy"));
                    a.setPrice(map.get("price"));
                    rows.add(a);
                }
                showRows(rows, true, pullToRefreshLayout);
            } else {
                reFreshDataUI(pullToRefreshLayout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Background
    public void reFreshMoreDataBG(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request, and given back when no rows came.
        page = page + 1;
        try {
            DataTwo d2 = userService.mycourseList(page, pagesize);
            if (d2 != null && d2.getData() != null && d2.getData().getRows() != null) {
                List<Artical> rows = new ArrayList<Artical>();
                for (Map<String, String> map : d2.getData().getRows()) {
                    Artical a = new Artical();
                    a.setAid(map.get("id"));
                    a.setTitle(map.get("title"));
                    a.setPinglun(map.get("attends"));
                    a.setZuozhe(map.get("classes"));
                    a.setImg(map.get("thumb"));
                    a.setClasses(map.get("classes"));
                    a.setClassic(map.get("classic"));
                    a.setBuy(map.get("buy"));
                    a.setPrice(map.get("price"));
                    rows.add(a);
                }
                showRows(rows, false, pullToRefreshLayout);
            } else {
                page = page - 1;
                reFreshDataUI(pullToRefreshLayout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The rows are put into the adapter's list on the UI thread, where the list view reads it.
     */
    @UiThread
    void showRows(List<Artical> rows, boolean refresh, PullToRefreshLayout pullToRefreshLayout) {
        // A refresh clears the list so the new page replaces it; load-more keeps the list and
        // appends.
        if (refresh) {
            articalList.clear();
        }
        articalList.addAll(rows);
        reFreshDataUI(pullToRefreshLayout);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void reFreshDataUI(PullToRefreshLayout pullToRefreshLayout) {
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }

        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
            // The same pull may have been a load-more; ending both leaves neither waiting.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }
}
