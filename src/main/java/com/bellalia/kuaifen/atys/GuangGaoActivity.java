/*
 * Shows article categories as eight tabs, each backed by its own GuangGaoFragment_ instance in a
 * ViewPager with a sliding tab strip. Only the first tab's data is loaded at start. Other tabs are
 * loaded on demand when scrolled to or selected, if their isData flag is false. A title-bar popup
 * menu leads to favourites, a second activity, or the help box. The help box appears on launch
 * until it has been closed once, which is recorded in the "articalhelp" preferences.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.GuangGaoPagerAdapter;
import com.bellalia.kuaifen.entity.MyTag;
import com.bellalia.kuaifen.fmts.GuangGaoFragment;
import com.bellalia.kuaifen.fmts.GuangGaoFragment_;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.MyMenuPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.guanggao)
public class GuangGaoActivity extends BaseActivity implements OnTabSelectListener, MyMenuPopupWindow.onPopupMenuItemClickListener{
	@ViewById
	public 	SlidingTabLayout tablayout;
	@ViewById
	public ViewPager viewPager;
	@ViewById
	public View helpbox;
	@ViewById
	public LinearLayout rl_title;
	private GuangGaoPagerAdapter guangGaoPagerAdapter;
	/**
	 * Kept index-aligned with mTitles: entry i of one list is the page for entry i of the other.
	 */
	private LinkedList<GuangGaoFragment> mFragments = new LinkedList<GuangGaoFragment>();
	private LinkedList<String> mTitles = new LinkedList<String>(Arrays.asList(
			"热门", "推荐", "段子手",
			"养生堂", "私房话", "八卦精",
			"爱生活", "汽车迷"));
	private List<MyTag> tagList = new ArrayList<MyTag>();
	private List<Map<String, String>> list  = new ArrayList<Map<String,String>>();
	/**
	 * Above the number of tabs, so the ViewPager keeps every page alive once created instead of
	 * destroying and recreating fragments.
	 */
	private int offscreenPageLimit = 9;
	private String uid;
	private UserService userService;
	/**
	 * 自定义下拉列表
	 */
	private MyMenuPopupWindow mPopupMenu = null;

	@AfterViews
	public void init(){
		// 初始化参数
		userService=new UserService(this);
		// An empty uid stands for no logged-in user.
		uid = app.getUserBean()!=null ? app.getUserBean().getUserid() : "";		
		// One fragment per title, so with the eight titles here mFragments ends with eight pages.
		for (String title : mTitles) {
			GuangGaoFragment fragment = new GuangGaoFragment_();
			mFragments.add(fragment);
		}
		getWindow().getDecorView();
		guangGaoPagerAdapter = new GuangGaoPagerAdapter(getSupportFragmentManager(), mFragments,mTitles);
		viewPager.setAdapter(guangGaoPagerAdapter);
		tablayout.setViewPager(viewPager);
		tablayout.setOnTabSelectListener(this);
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(offscreenPageLimit);
		// Only the first page is loaded eagerly; the other pages wait for the on-demand checks
		// below.
		mFragments.get(0).setData(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Scrolling can reach a page without onTabSelect firing, so this also loads the
				// page under position when its data has not been fetched yet; position goes
				// straight through as the setData argument.
				GuangGaoFragment fragment = mFragments.get(position);
				if(fragment.isData==false){
					switch (position) {
					case 0:
						fragment.setData(0);
						break;
					case 1:
						fragment.setData(1);
						break;
					case 2:
						fragment.setData(2);
						break;
					case 3:
						fragment.setData(3);
						break;
					case 4:
						fragment.setData(4);
						break;
					case 5:
						fragment.setData(5);
						break;
					case 6:
						fragment.setData(6);
						break;
					case 7:
						fragment.setData(7);
						break;
					case 8:
						fragment.setData(8);
						break;

					default:
						break;
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				NBSEventTraceEngine.onPageSelectedExit();
			}
		});
		mPopupMenu = new MyMenuPopupWindow(this, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);// 实例化自定义下拉列表菜单
		mPopupMenu.setOnPopupMenuItemClickListener(this);// 设置自定义下拉列表菜单点击事件监听器
		// The help box shows unless the "show" flag has been saved as true; a missing key counts
		// as false, so it shows on first run.
		SharedPreferences sh = getSharedPreferences("articalhelp",MODE_PRIVATE);
		Boolean status = sh.getBoolean("show", false);
		if(!status){
			helpbox.setVisibility(View.VISIBLE);
		}		
	}
	@Click(R.id.goBack)
	void goBack(){
		finish();
	}
	@Click(R.id.menu)
	void menu(){
		// 获取要显示下拉列表的View
		int height = 48;
		int width = rl_title.getWidth();
		Log.d("one-宽度",""+width);
		Log.d("one-高度",""+height);
		// The title bar's width is passed as the x offset, which moves the menu that far to the
		// right of the bar's left edge, directly below it.
		mPopupMenu.showAsDropDown(rl_title, width, 0);// 在指定View位置的下方显示下拉列表菜单
	}
	@Override
	public void onTabReselect(int position) {

	}
	@Override
	public void onTabSelect(int position) {
		GuangGaoFragment fragment = mFragments.get(position);
		// Same lazy-load rule as onPageScrolled, so a tab tap on an unloaded page fetches its data
		// once, with the tab index as the setData argument.
		if(fragment.isData==false){
			switch (position) {
			case 0:
				fragment.setData(0);
				break;
			case 1:
				fragment.setData(1);
				break;
			case 2:
				fragment.setData(2);
				break;
			case 3:
				fragment.setData(3);
				break;
			case 4:
				fragment.setData(4);
				break;
			case 5:
				fragment.setData(5);
				break;
			case 6:
				fragment.setData(6);
				break;
			case 7:
				fragment.setData(7);
				break;
			case 8:
				fragment.setData(8);
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onMyFavoritesButtunClick() {
		// Nothing opens unless isLogin() returns true.
		if(isLogin()){
			Intent intent  = new Intent();
			intent.setClass(this, MyArticalActivity_.class);
			startActivity(intent);
		}

	}
	@Override
	public void onMyOrderButtunClick() {
		if(isLogin()){
			Intent intent  = new Intent();
			intent.setClass(this, GuangDingActivity_.class);
			startActivity(intent);
		}
	}
	@Override
	public void onMyHelpButtunClick() {
		helpbox.setVisibility(View.VISIBLE);
	}
	@Click
	void helpclose(){
		helpbox.setVisibility(View.GONE);
		SharedPreferences sPreferences = getSharedPreferences("articalhelp",MODE_PRIVATE);
		// Saving true keeps the help box from auto-opening on later launches; the menu's help item
		// can still show it again.
		sPreferences.edit().putBoolean("show", true).commit();
	}
}
