/*
 * Hosts a tabbed pager of post lists. The fixed tabs are 最新 and 推荐, plus 我的 for a logged-in user,
 * and one tab per followed tag follows them. init builds one QuanFragment_ per title, hands both
 * lists to QuanPagerAdapter, links the tab strip and loads tab 0. It then fetches the user's tags
 * in the background, and the UI step appends their tabs. Every other tab loads lazily: when it is
 * scrolled to or selected and its isData is false, setData gets filter values chosen by position.
 * Returning from FollowActivity_ replaces the tag tabs with the chosen tags.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.QuanPagerAdapter;
import com.bellalia.kuaifen.atys.AddQuanActivity_;
import com.bellalia.kuaifen.atys.BaseActivity;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.FollowActivity_;
import com.bellalia.kuaifen.entity.MyTag;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.Data;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * 圈子
 */
@NBSInstrumented
@EFragment(R.layout.quanfrag)
public class QuanFramentNew extends Fragment implements OnTabSelectListener {
    @ViewById
    public SlidingTabLayout tablayout;
    @ViewById
    public ImageView add;
    @ViewById
    public ImageView addBtn;
    @ViewById
    public ViewPager viewPager;
    private BaseActivity activity;
    /**
     * Holds one fragment per entry of mTitles, in the same order. The adapter receives both lists
     * directly, so they must always change together.
     */
    private LinkedList<QuanFragment> mFragments = new LinkedList<>();
    private LinkedList<String> mTitles = new LinkedList<>(Arrays.asList("最新", "推荐", "我的"));
    private QuanPagerAdapter quanPagerAdapter;
    private UserService userService;
    private BaseApplication app;
    private String uid;
    private List<MyTag> tagList = new ArrayList<>();
    /**
     * Tag rows with "id" and "title" keys. Entry i belongs to tab real + i.
     */
    private List<Map<String, String>> list = new ArrayList<>();
    /**
     * Value passed to the pager as its offscreen page limit. It starts at the fixed tab count.
     */
    private int leng = 3;
    /**
     * Number of fixed tabs. Positions below it use the fixed cases, and the rest map to tags.
     */
    private int real = 3;

    @AfterViews
    public void init() {
        activity = (BaseActivity) getActivity();
        Log.d("one-activity", "" + activity);
        userService = new UserService(activity);
        app = (BaseApplication) activity.getApplication();
        // A missing user or an empty user id counts as a guest. Guests get no "我的" tab, so their
        // position 2 is a tag tab and case 2 is never reached without a uid.
        uid = app.getUserBean() != null ? app.getUserBean().getUserid() : "";
        if (uid == null || uid.equals("")) {
            mTitles = new LinkedList<>(Arrays.asList("最新", "推荐"));
            real = 2;
            leng = 2;
        }
        for (String title : mTitles) {
            QuanFragment quanFragment = new QuanFragment_();
            mFragments.add(quanFragment);
        }
        activity.getWindow().getDecorView();
        quanPagerAdapter = new QuanPagerAdapter(activity.getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(quanPagerAdapter);
        tablayout.setViewPager(viewPager);
        tablayout.setOnTabSelectListener(this);
        viewPager.setCurrentItem(0);
        // Keeping every fixed tab alive offscreen stops the pager from destroying and recreating
        // their fragments while swiping.
        viewPager.setOffscreenPageLimit(real);
        // Tab 0 is loaded straight away with the same arguments as case 0 below. The other tabs
        // wait until they are reached.
        mFragments.get(0).setData(0, 1, 0, 0, 1, 20);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a drag. The isData check means a tab is
                // only asked to load while it reports no data yet.
                QuanFragment quanFragment = mFragments.get(position);
                if (!quanFragment.isData) {
                    // Positions at or past real map to -1 and so reach the default branch. For
                    // example, with a uid (real 3), position 4 uses the "id" of list entry 1 as
                    // the tag filter.
                    switch (position < real ? position : -1) {
                        case 0:
                            quanFragment.setData(0, 1, 0, 0, 1, 20);
                            break;
                        case 1:
                            quanFragment.setData(1, 0, 0, 0, 1, 20);
                            break;
                        case 2:
                            // Reached only when a uid exists, because guests have real 2. The uid
                            // string is parsed to an int.
                            quanFragment.setData(0, 0, Integer.valueOf(uid), 0, 1, 20);
                            break;
                        default: {
                            quanFragment.setData(0, 0, 0, Integer.valueOf(list.get(position - real).get("id")), 1, 20);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        getUserTagBG();
    }

    /**
     * 点击添加发布
     */
    @Click(R.id.add)
    void goAdd() {
        // Opening the post screen requires activity.isLogin() to be true. Otherwise the click does
        // nothing.
        if (activity.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(activity, AddQuanActivity_.class);
            startActivity(intent);
        }
    }

    /**
     * 点击添加
     */
    @Click(R.id.addBtn)
    void goaddBtn() {
        if (activity.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(activity, FollowActivity_.class);
            // Request code 100 is matched in onActivityResult. The pager is moved back to the
            // first tab at the same time.
            startActivityForResult(intent, 100);
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 100 with a returned Intent is handled. Its "data" extra is read as a JSON list
        // of MyTag.
        if (requestCode == 100 && data != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<MyTag>>() {
            }.getType();
            String json = data.getStringExtra("data");
            tagList = (List<MyTag>) NBSGsonInstrumentation.fromJson(gson, json, listType);
            int size = mTitles.size();
            // Drops every tab past the fixed ones from both lists. Walking backwards keeps the
            // indices still to visit from shifting.
            for (int i = mTitles.size() - 1; i >= 0; i--) {
                if (i >= real) {
                    mTitles.remove(i);
                    mFragments.remove(i);
                }
            }
            // list is rebuilt in the same order as the new tabs, so position - real still finds
            // the matching tag.
            list.clear();
            for (MyTag myTag : tagList) {
                mTitles.add(myTag.getTitle());
                QuanFragment quanFragment = new QuanFragment_();
                mFragments.add(quanFragment);
                Map<String, String> map = new HashMap<>();
                map.put("id", myTag.getId());
                map.put("title", myTag.getTitle());
                list.add(map);
            }
            // For example, if leng was 3 and two tags come back, the offscreen limit becomes 5.
            leng = leng + list.size();
            // Both the adapter and the tab strip are notified so pages and titles stay in step.
            quanPagerAdapter.notifyDataSetChanged();
            tablayout.notifyDataSetChanged();
            viewPager.setOffscreenPageLimit(leng);
            viewPager.setCurrentItem(leng + 2);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Applies the same position-to-filter rules as onPageScrolled when a tab is tapped.
        QuanFragment quanFragment = mFragments.get(position);
        if (!quanFragment.isData) {
            switch (position < real ? position : -1) {
                case 0:
                    quanFragment.setData(0, 1, 0, 0, 1, 20);
                    break;
                case 1:
                    quanFragment.setData(1, 0, 0, 0, 1, 20);
                    break;
                case 2:
                    quanFragment.setData(0, 0, Integer.valueOf(uid), 0, 1, 20);
                    break;
                default: {
                    quanFragment.setData(0, 0, 0, Integer.valueOf(list.get(position - real).get("id")), 1, 20);
                    break;
                }
            }
        }

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Background
    void getUserTagBG() {
        try {
            // Runs off the UI thread. Only a status of "1" with at least one row reaches the UI
            // step. A JSONException is only printed.
            Data data = userService.getFocusTags(uid);
            Log.d("json", "" + data);
            if (data != null) {
                if (data.getStatus().equals("1")) {
                    if (data.getRows().size() > 0) {
                        getUserTagUI(data);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void getUserTagUI(Data data) {
        if (data != null && data.getRows().size() > 0) {
            // The fetched rows become list, whose order matches the tabs appended below it.
            list = data.getRows();
            Log.d("---------", "" + list);
            for (Map<String, String> map : list) {
                mTitles.add(map.get("title"));
                QuanFragment quanFragment = new QuanFragment_();
                mFragments.add(quanFragment);
            }
            quanPagerAdapter.notifyDataSetChanged();
            tablayout.notifyDataSetChanged();
        }
        // For example, four tag rows give leng 4 and an offscreen limit of 7.
        leng = list.size();
        viewPager.setOffscreenPageLimit(leng + 3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPause() {
        String s = this.getClass().getName();
        boolean visible = isVisible();
        // The session stop is reported with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionStopped(s, visible);

        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
