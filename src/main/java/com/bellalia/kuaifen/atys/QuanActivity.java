/*
 * Shows a paged feed with fixed tabs (three for a signed-in user, two otherwise) followed by one
 * tab per followed tag. mTitles, mFragments and list must stay aligned: tab p at or after
 * fixedTabs belongs to list.get(p - fixedTabs). Tag tabs come first from getUserTagBG, which runs
 * in the background and then calls getUserTagUI on the UI thread. They are rebuilt when
 * FollowActivity_ returns under request code 100. A tab's QuanFragment_ loads only when setData is
 * called, either at start for tab 0 or lazily from a swipe or a tab tap.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.QuanPagerAdapter;
import com.bellalia.kuaifen.entity.MyTag;
import com.bellalia.kuaifen.fmts.QuanFragment;
import com.bellalia.kuaifen.fmts.QuanFragment_;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@NBSInstrumented
@EActivity(R.layout.quan)
public class QuanActivity extends BaseActivity implements OnTabSelectListener {
	@ViewById
	public SlidingTabLayout tablayout;
	@ViewById
	public ImageView add;
	@ViewById
	public ImageView addBtn;
	@ViewById
	public ViewPager viewPager;

	private QuanPagerAdapter quanPagerAdapter;

	/**
	 * Index i here and in mTitles is the same tab. Both lists are passed to QuanPagerAdapter, so
	 * changes to them need notifyDataSetChanged.
	 */
	private LinkedList<QuanFragment> mFragments = new LinkedList<QuanFragment>();
	private LinkedList<String> mTitles;

	private List<MyTag> tagList = new ArrayList<MyTag>();

	private UserService userService;

	/**
	 * Tag records with "id" and "title" keys; a tag tab's id is parsed from "id" with
	 * Integer.valueOf.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * The number of fixed tabs (3, or 2 without a user). It is also the offset from a tab position
	 * into list.
	 */
	private int leng = 3;
	/**
	 * Unlike leng, this changes only in init, and it is the value every position-to-tag mapping
	 * uses.
	 */
	private int fixedTabs = 3;

	private String uid;

	@AfterViews
	public void init() {

		mTitles = new LinkedList<String>(Arrays.asList("推荐", "最新", "我的"));

		userService = new UserService(this);
		// uid is "" when no user is signed in; the tab that parses uid as an integer is then left
		// out.
		uid = app.getUserBean() != null ? app.getUserBean().getUserid() : "";
		if (uid == null || uid.equals("")) {
			mTitles = new LinkedList<String>(Arrays.asList("推荐", "最新"));
			leng = 2;
			fixedTabs = 2;
		}
		// One fragment per title; the loop variable itself is not used.
		for (String title : mTitles) {
			mFragments.add(new QuanFragment_());

		}
		getWindow().getDecorView();
		quanPagerAdapter = new QuanPagerAdapter(getSupportFragmentManager(),
				mFragments, mTitles);
		viewPager.setAdapter(quanPagerAdapter);
		tablayout.setViewPager(viewPager);
		tablayout.setOnTabSelectListener(this);
		viewPager.setCurrentItem(0);
		// Keeps the fixed pages alive when the user swipes away from them.
		viewPager.setOffscreenPageLimit(fixedTabs);
		// The first tab gets its arguments here, ahead of any swipe or tab tap.
		mFragments.get(0).setData(1, 0, 0, 0, 1, 20);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				NBSEventTraceEngine.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// onPageScrolled fires many times per swipe, and only a fragment with isData false
				// gets setData. The position-to-arguments mapping must stay identical to
				// onTabSelect. Position p >= fixedTabs takes its tag id from list.get(p - fixedTabs),
				// so without a user position 2 is a tag tab too.
				QuanFragment quanFragment = mFragments.get(position);
				if (!quanFragment.isData) {

					switch (position < fixedTabs ? position : -1) {
					case 0:

						mFragments.get(position).setData(1, 0, 0, 0, 1, 20);
						break;
					case 1:
						mFragments.get(position).setData(0, 1, 0, 0, 1, 20);
						break;
					case 2:

						// Reached only with three fixed tabs, which requires a non-empty uid; uid
						// must then parse as an integer.
						mFragments.get(position).setData(0, 0,
								Integer.valueOf(uid), 0, 1, 20);
						break;
					default:
						mFragments.get(position).setData(
								0,
								0,
								0,
								Integer.valueOf(list.get(position - fixedTabs).get("id")),
								1, 20);
						break;
					}

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		getUserTagBG();
	}

	@Click(R.id.title_back_btn)
	void goBack() {
		finish();
	}

	@Click(R.id.create)
	void goAdd() {
		if (isLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, AddQuanActivity_.class);
			startActivity(intent);
		}
	}

	@Click(R.id.addBtn)
	void goaddBtn() {
		if (isLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, FollowActivity_.class);
			// Request code 100 is the one onActivityResult checks for.
			startActivityForResult(intent, 100);
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The followed tags come back as a JSON list of MyTag in the "data" extra; a missing
		// result leaves the tabs unchanged.
		if (requestCode == 100 && data != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<MyTag>>() {
			}.getType();
			tagList = (List<MyTag>) NBSGsonInstrumentation.fromJson(gson, data.getStringExtra("data"), type);

			Log.d("tagList----888---00--00--", mTitles.toString());
			Log.d("tagList----888---00--00--", "" + mTitles.size());

			// drop every tab after the fixed ones
			int length = mTitles.size() - 1;
			// Walks backwards so each removal does not shift indexes still to be visited.
			// Positions below fixedTabs are kept.
			for (int i = length; i >= 0; i--) {
				if (i >= fixedTabs) {
					mTitles.remove(i);
					mFragments.remove(i);
				}
			}
			Log.d("tagList----888---00-111111111-00--", mTitles.toString());

			// list is rebuilt in the same order as the tabs appended below, keeping tag positions
			// aligned with their ids.
			list.clear();

			for (MyTag myTag : tagList) {
				mTitles.add(myTag.getTitle());
				mFragments.add(new QuanFragment_());

				Map<String, String> map = new HashMap<String, String>();
				map.put("id", myTag.getId());
				map.put("title", myTag.getTitle());
				list.add(map);
			}
			leng += (list.size());

			Log.d("tagList----888---00--00--", mTitles.toString());
			Log.d("mFragments----888---00--00--", mFragments.size() + "");

			// Both the pager adapter and the tab strip have to be told that the lists changed.
			quanPagerAdapter.notifyDataSetChanged();
			tablayout.notifyDataSetChanged();
			viewPager.setOffscreenPageLimit(leng);
			viewPager.setCurrentItem(leng + 2);
		}
	}

	@Override
	public void onTabSelect(int position) {

		// Example with a signed-in user (fixedTabs 3) and two tags: tab 4 is not below 3, so it
		// takes the default branch and loads with the id from list.get(1).
		QuanFragment quanFragment = mFragments.get(position);
		if (!quanFragment.isData) {

			switch (position < fixedTabs ? position : -1) {
			case 0:

				mFragments.get(position).setData(1, 0, 0, 0, 1, 20);
				break;
			case 1:
				mFragments.get(position).setData(0, 1, 0, 0, 1, 20);
				break;
			case 2:

				mFragments.get(position).setData(0, 0, Integer.valueOf(uid), 0,
						1, 20);
				break;
			default:
				mFragments.get(position).setData(0, 0, 0,
						Integer.valueOf(list.get(position - fixedTabs).get("id")), 1, 20);
				break;
			}

		}

	}

	@Override
	public void onTabReselect(int position) {

	}

	@Background
	void getUserTagBG() {
		Data data;
		try {
			// A JSONException is caught and logged, and no tabs are added. Tabs are added only for
			// status "1" with at least one row.
			data = userService.getFocusTags(uid);

			Log.e("json", "" + data);
			if (data != null && data.getStatus().equals("1")
					&& data.getRows().size() > 0) {
				getUserTagUI(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@UiThread
	void getUserTagUI(Data data) {
		if (data != null && data.getRows().size() > 0) {
			// list is replaced by the server rows, so tab positions from fixedTabs onward map to
			// its entries in order.
			list = data.getRows();

			Log.e("---------", "" + list);
			for (Map<String, String> map : list) {
				mTitles.add(map.get("title"));
				mFragments.add(new QuanFragment_());
			}
			quanPagerAdapter.notifyDataSetChanged();
			tablayout.notifyDataSetChanged();
		}

		leng = list.size();
		// The limit is the tag count plus 3, enough to keep every tab alive when there are three
		// fixed tabs.
		viewPager.setOffscreenPageLimit(leng + 3);
	}

}
