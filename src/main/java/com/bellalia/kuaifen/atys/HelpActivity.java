/*
 * Shows a static help page as an expandable question-and-answer list. initDatas fills six question
 * titles and a map from each title's index to its one-item answer list, then builds the adapter
 * from both. initView attaches that adapter, and initEvents makes the list behave as an accordion.
 * init runs the three steps in that order after the views are injected: initView needs the adapter
 * that initDatas creates, and initEvents reads that adapter's group count.
 */
package com.bellalia.kuaifen.atys;

import android.view.View;
import android.widget.ExpandableListView;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.HelpExpandableListAdapter;
import com.bellalia.kuaifen.entity.ChildItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * 帮助页面
 */
@EActivity(R.layout.help)
public class HelpActivity extends BaseActivity {
	/** 使用的父级item的列表 */
	private List<String> groupData;
	/** 使用的子级item的列表 */
	private Map<Integer, List<ChildItem>> childData;
	/** 适配器 */
	private HelpExpandableListAdapter myAdapter;
	@ViewById
	public ExpandableListView  expandList;

	@AfterViews
	public void init() {
		// 初始化数据
		initDatas();
		// 初始化视图
		initView();
		initEvents();

	}
	
	@Click(R.id.back_btn)
	void goBack(){
		finish();
	}
	
	

	private void initDatas() {
		groupData = new ArrayList<String>();
		groupData.add("如何开始加粉");
		groupData.add("加粉时提示“访问通讯录失败”");
		groupData.add("在生成联系人时，通讯录没有新增联系人");
		groupData.add("微信通讯录没有提示新的好友");
		groupData.add("为什么要购买快微商会员");
		groupData.add("如果提示小米账户禁止删除联系人");
		// 子级数据
		List<ChildItem> childItems = new ArrayList<ChildItem>();
		ChildItem childData1 = new ChildItem(
				"1.打开APP->首页->选择城市->输入生成好友数量，点击“随机生成”或“精准生成”开始加粉。\n2.点击底部“管理”按钮->输入导入数量（不得超过500）->点击导入按钮，导入手机号码至通讯录。\n3.打开微信->通讯录->新的朋友->开始添加好友。");
		childItems.add(childData1);
		List<ChildItem> childItems2 = new ArrayList<ChildItem>();
		ChildItem childData4 = new ChildItem(
				"1.苹果手机：设置->隐私->通讯录->快微商\n2.安卓手机：设置->应用管理->权限管理->通讯录管理");
		childItems2.add(childData4);
		List<ChildItem> childItems3 = new ArrayList<ChildItem>();
		ChildItem childData8 = new ChildItem(
				"1、app往手机写入数据的时候有10秒钟左右的延迟。\n2、为了保证写入速度，快微商默认的加粉操作是将您生成的手机号码写入到您的“手机”通讯录，如果生成联系人后，通讯录没有新增联系人，请设置您的通讯录为“手机通讯录”而非“SIM通讯录”。");
		childItems3.add(childData8);
		List<ChildItem> childItems4 = new ArrayList<ChildItem>();
		ChildItem childData9 = new ChildItem(
				"1、请确认您的微信绑定手机为您当前手机使用的号码。\n2、微信->设置->隐私->打开“想我推荐通讯录朋友”。");
		childItems4.add(childData9);
		List<ChildItem> childItems5 = new ArrayList<ChildItem>();
		ChildItem childData10 = new ChildItem(
				"注册成为快微商会员：\t\n1、您可以使用快加粉的功能， 并无限添加好友。\t\n2、享受快微商的三级分享功能，分享软件就能赚钱。\n3、享受后续快微商其他新增功能优惠政策；");
		childItems5.add(childData10);
		List<ChildItem> childItems6 = new ArrayList<ChildItem>();
		ChildItem childData11 = new ChildItem(
				"打开设置>小米云服务>点击注销。");
		childItems6.add(childData11);

		// Each key is the index of the matching title in groupData, so adding a question means
		// adding a title and a list under the next index; a seventh title at index 6 needs put(6,
		// ...).
		childData = new HashMap<Integer, List<ChildItem>>();
		childData.put(0, childItems);
		childData.put(1, childItems2);
		childData.put(2, childItems3);
		childData.put(3, childItems4);
		childData.put(4, childItems5);
		childData.put(5, childItems6);
		// 实例化适配器
		myAdapter = new HelpExpandableListAdapter(this, groupData, childData);
	}

	private void initView() {
		// 去掉默认带的箭头
		expandList.setGroupIndicator(null);
		expandList.setAdapter(myAdapter);
	}

	private void initEvents() {
		// 只让二级列表显示一个，把其它的折叠起来
				expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Collapses every group except the one just expanded, so at most one
						// answer is open; expanding group 2 while group 0 is open collapses 0 and
						// leaves 2.
						for(int i=0;i<myAdapter.getGroupCount();i++){
							if(groupPosition!=i){
								expandList.collapseGroup(i);
							}
						}
					}
				});

		// 点击子级item,不做处理
		expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning true marks the click as handled, so tapping an answer does nothing
				// further.
				return true;
			}
		});
	}
}
