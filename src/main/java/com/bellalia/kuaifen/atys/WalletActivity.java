/*
 * Shows the wallet screen: a three-page ViewPager (all, share and postal fragments) kept in step
 * with a RadioGroup, plus balance, income and expense text. init builds the pager, and for a
 * logged-in user it shows the loading dialog and starts initData on a background thread. initData
 * fetches the payment list and the cash info, then passes them to initDataUi on the UI thread or
 * calls initDataFailUi. The withdraw button leads either to PostalActivity_ or to
 * BindAlipayActivity_, and a return from PostalActivity_ reloads the figures.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.FragmentAdapter;
import com.bellalia.kuaifen.fmts.AllFragment_;
import com.bellalia.kuaifen.fmts.PostalFragment_;
import com.bellalia.kuaifen.fmts.ShareFragment_;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.wallet_win)
public class WalletActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	@ViewById
	public ViewPager showContent;
	@ViewById
	public RadioGroup walletSelect;
	@ViewById
	public TextView yue, shouru, zhichu;

	private FragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();;
	private AllFragment_ mAllFg;
	private ShareFragment_ mShareFg;
	private PostalFragment_ mPostalFg;
	private String uid;
	private Dialog dialog;
	private UserService userService;

	/**
	 * 初始化 View 及 数据
	 */
	@AfterViews
    void init(){
		userService=new UserService(this);
		// The loading dialog is shown only when the first load starts. initDataUi dismisses it once
		// both requests return data.
		dialog = DialogFactory.creatRequestDialog(this, "正在加载数据...");
		initView();
		// The radio listener and the first load are set up only when a user is logged in. Without
		// one, the pages still swipe, but tapping a radio button does not move the pager and the
		// three figures stay unset.
		if (app.getUserBean() != null) {
			dialog.show();
			uid = app.getUserBean().getUserid();
			walletSelect.setOnCheckedChangeListener(this);
			initData(0);
		}
		// With three pages, a limit of 3 keeps every fragment alive, so switching pages does not
		// rebuild them.
		showContent.setOffscreenPageLimit(3);
		
		
    }
	@Click(R.id.left_btn)
    void goBack() {
        finish();
    }


	// 单选(0=all,1=share,2=postal)
	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// Any id other than the three buttons leaves the current page as it is.
		switch (checkedId) {
		case R.id.all:
			showContent.setCurrentItem(0);
			break;
		case R.id.share:
			showContent.setCurrentItem(1);
			break;
		case R.id.postal:
			showContent.setCurrentItem(2);
			break;
		}
	}

	/**
	 * The order in which fragments are added fixes page indices 0, 1 and 2. Both the radio switch
	 * and onPageSelected rely on that order.
	 */
	private void initView() {
		mAllFg = new AllFragment_();
		mShareFg = new ShareFragment_();
		mPostalFg = new PostalFragment_();
		mFragmentList.add(mAllFg);
		mFragmentList.add(mShareFg);
		mFragmentList.add(mPostalFg);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		showContent.setAdapter(mFragmentAdapter);
		showContent.setCurrentItem(0);
		showContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Mirrors a swiped page onto the RadioGroup so the checked button matches the
				// visible page.
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				switch (position) {
				case 0:
					walletSelect.check(R.id.all);
					break;
				case 1:
					walletSelect.check(R.id.share);
					break;
				case 2:
					walletSelect.check(R.id.postal);
					break;
				}
				NBSEventTraceEngine.onPageSelectedExit();
			}
		});
	}

	@Background
	public void initData(int type) {
		// Runs off the UI thread. type goes to paymentList together with a fixed third argument of
		// 1, and the user bean is read again here rather than from uid.
		UserBean user=app.getUserBean();
		Data data = userService.paymentList(user.getUserid(), type, 1);
		Data cashInfo = userService.getCashInfo(uid);
		// Both requests must return non-null. If either fails, the failure UI gets the dialog
		// instead of the figures.
		if (data != null && cashInfo != null) {
			initDataUi(data, cashInfo.getYuer());
		} else {
			initDataFailUi(dialog);
		}
	}

	@UiThread
	public void initDataUi(Data data, String yuer) {
		// The balance comes from the cash info's yuer value, while income and expense come from
		// the payment list's in and out values.
		yue.setText(yuer);
		shouru.setText(data.getIn());
		zhichu.setText(data.getOut());
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	@Click(R.id.postal_btn)
    public void onPostalBtnClick(){
		Intent pay=new Intent();
		// Only a non-null, non-empty pay value opens PostalActivity_, using request code 1. Any
		// other value sends the user to BindAlipayActivity_ without waiting for a result.
		if(app.getPay()!=""&&!"".equals(app.getPay())&&app.getPay() != null){
			pay.setClass(WalletActivity.this, PostalActivity_.class);
			startActivityForResult(pay, 1);		
		}else{
			pay.setClass(WalletActivity.this, BindAlipayActivity_.class);
			startActivity(pay);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code from request 1, cancel included, reloads list type 0. The loading dialog
		// is not shown again for this reload.
		if (requestCode == 1) {
			initData(0);
		}
	}
	
}
