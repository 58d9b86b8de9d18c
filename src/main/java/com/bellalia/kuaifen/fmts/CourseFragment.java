/*
 * Lists courses with a class menu. init takes the host StartActivity, makes a UserService, wires
 * the menu and starts getData. getData fetches class "0" on a background thread, maps each row to
 * an Artical and calls getDataUI to bind a new adapter and click listener. Choosing a class runs
 * reFreshDataBG, whose rows replace articalList through showRows. A click opens the course list
 * screen with the clicked row and the whole list as JSON, and calls joinCourse in the background
 * for that row's aid. The loading view covers the list from a menu choice until getDataUI or
 * reFreshDataUI shows it again.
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
import com.bellalia.kuaifen.adt.CourseAdapter;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.CourseListActivity_;
import com.bellalia.kuaifen.atys.StartActivity;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.selectmenu.SelectMenuViewCourse;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.CourseAllHolder;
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
 * 课程Fragment
 */
@NBSInstrumented
@EFragment(R.layout.course_fragment)
public class CourseFragment extends Fragment implements CourseAllHolder.OnOverallSelectedListener {

    /**
     * Cast from the host activity; its imageLoader is handed to CourseAdapter.
     */
    private StartActivity activity;
    private BaseApplication app;

    @ViewById
    public SelectMenuViewCourse selectMenu;
    @ViewById
    public ListView listView;
    @ViewById
    public View loading;

    /**
     * Rows behind courseAdapter and the source of the click extras.
     */
    private List<Artical> articalList = new ArrayList<>();
    private CourseAdapter courseAdapter;

    private UserService userService;
    private String uid;
    private int page = 1;
    private String category = "";
    private String tag = "";

    @AfterViews
    public void init() {
        // Throws ClassCastException if the host is not a StartActivity.
        activity = (StartActivity) getActivity();
        app = (BaseApplication) activity.getApplication();
        userService = new UserService(activity);
        if (app.getUserBean() != null) {
            uid = app.getUserBean().getUserid();
        }
        selectMenu.mOverallHolder.setOnOverallSelectedListener(this);
        getData();
    }

    /**
     * The initial load asks for class "0" and appends to articalList without clearing it. A null
     * response, or one without rows, shows a toast and ends the loading view.
     */
    @Background
    void getData() {
        try {
            DataTwo data = userService.courseList("0");
            if (data != null && data.getData() != null && data.getData().getRows() != null) {
                for (Map<String, String> map : data.getData().getRows()) {
                    Artical artical = new Artical();
                    // Course rows reuse Artical fields: aid holds id, pinglun holds attends,
                    // zuozhe holds classes, with the class, purchase and price that CourseAdapter
                    // shows. No link or avatar is set.
                    artical.setAid(map.get("id"));
                    artical.setTitle(map.get("title"));
                    artical.setPinglun(map.get("attends"));
                    artical.setZuozhe(map.get("classes"));
                    artical.setImg(map.get("thumb"));
                    artical.setClasses(map.get("classes"));
                    artical.setClassic(map.get("classic"));
                    artical.setBuy(map.get("buy"));
                    artical.setPrice(map.get("price"));
                    articalList.add(artical);
                }
                // Queued for the UI thread once every row has been added.
                getDataUI();
            } else {
                // Both post to the UI thread: the toast first, then the loading view is hidden and
                // the list shown.
                errorUi();
                reFreshDataUI();
            }
        } catch (JSONException e) {
            // A JSONException is only logged; the loading view stays visible.
            e.printStackTrace();
        }
    }

    @UiThread
    void errorUi() {
        Toast.makeText(activity, "加载数据失败", Toast.LENGTH_SHORT).show();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void getDataUI() {
        Log.d("articalList--", articalList + "");
        loading.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A new adapter and listener are set on every call, so the list is rebound to articalList
        // each time.
        courseAdapter = new CourseAdapter(activity, articalList, activity.imageLoader);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                Intent intent = new Intent();
                intent.setClass(activity, CourseListActivity_.class);
                // content holds the clicked row and list holds every row, both as JSON.
                intent.putExtra("content", NBSGsonInstrumentation.toJson(new Gson(), articalList.get(i)));
                intent.putExtra("list", NBSGsonInstrumentation.toJson(new Gson(), articalList));
                Log.d("课程", articalList.get(i).toString());
                // Queued on a background thread; the new screen starts without waiting for it.
                joinCourse(i);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Background
    void joinCourse(int i) {
        try {
            // aid holds the course id here, as set from the row's id key.
            userService.joinChapter(articalList.get(i).getAid());
        } catch (JSONException e) {
            // A failure is only logged; the user is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void onOverallInfoSelected(int id) {
        selectMenu.dismissPopupWindow();
        // Hides the list until the request ends.
        loading.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The id is also passed straight to reFreshDataBG as the class to fetch.
        category = String.valueOf(id);
        reFreshDataBG(id, true);
    }

    /**
     * Always replaces the list; the refresh flag is not read. On null data the old rows stay; the
     * toast tells of the failure and reFreshDataUI ends the loading view.
     */
    @Background
    void reFreshDataBG(int classes, boolean refresh) {
        try {
            // Example: menu id 3 is sent as class "3".
            DataTwo data = userService.courseList(String.valueOf(classes));
            if (data == null || data.getData() == null || data.getData().getRows() == null) {
                errorUi();
                reFreshDataUI();
                return;
            }
            List<Artical> rows = new ArrayList<Artical>();
            for (Map<String, String> map : data.getData().getRows()) {
                Artical artical = new Artical();
                // Same field mapping as getData.
                artical.setAid(map.get("id"));
                artical.setTitle(map.get("title"));
                artical.setPinglun(map.get("attends"));
                artical.setZuozhe(map.get("classes"));
                artical.setImg(map.get("thumb"));
                artical.setClasses(map.get("classes"));
                artical.setClassic(map.get("classic"));
                artical.setBuy(map.get("buy"));
                artical.setPrice(map.get("price"));
                rows.add(artical);
            }
            // Queued for the UI thread; reFreshDataUI below is queued after it.
            showRows(rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also reached after a JSONException, so the loading view ends either way.
        reFreshDataUI();
    }

    /**
     * The rows are put into the adapter's list on the UI thread, where the list view reads it.
     */
    @UiThread
    void showRows(List<Artical> rows) {
        // Clears first, so one class choice never mixes in rows from another.
        articalList.clear();
        articalList.addAll(rows);
        getDataUI();
    }

    /**
     * courseAdapter is null until getDataUI has run once; before that this only ends the loading
     * view.
     */
    @UiThread
    void reFreshDataUI() {
        loading.setVisibility(View.GONE);
        // Shows the list again even when the request failed.
        listView.setVisibility(View.VISIBLE);
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts tracing for this class.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the end of the session before the framework pause.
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
