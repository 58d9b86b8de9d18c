/*
 * Shows the user's profile area: name or phone, VIP badge, avatar, bean balance and a prompt to
 * finish the profile. After views are bound, init fills in the user's details if logged in. It
 * then starts background loads of the balance and of the profile-completeness flag, and each load
 * hands its result to a main-thread method. Click handlers open other screens; several need
 * network and a login, otherwise sending the user to login with request code 1. onActivityResult
 * refreshes the header after code 1 and adds a paid top-up after code 2, storing the balance under
 * "user-kuaidou" in the "app-cookie" preferences.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.atys.AboutActivity_;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.HelpActivity_;
import com.bellalia.kuaifen.atys.LoginActivity_;
import com.bellalia.kuaifen.atys.MyCourseActivity_;
import com.bellalia.kuaifen.atys.MyPeaseActivity_;
import com.bellalia.kuaifen.atys.PersonalActivity_;
import com.bellalia.kuaifen.atys.QianDaoActivity_;
import com.bellalia.kuaifen.atys.SettingActivity_;
import com.bellalia.kuaifen.atys.ShareActivity_;
import com.bellalia.kuaifen.atys.StartActivity;
import com.bellalia.kuaifen.atys.VipActivity_;
import com.bellalia.kuaifen.atys.WalletActivity_;
import com.bellalia.kuaifen.atys.ZhiFuActivity_;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.view.CornerImageView;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.ImageUtil;
import com.bellalia.kuaifen.utils.NetUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@NBSInstrumented
@EFragment(R.layout.fragment_my_new)
public class MyFragment extends Fragment {
	/**
	 * Set in init; every click handler and onActivityResult dereference it, so they depend on init
	 * having run.
	 */
	private StartActivity activity;
	@ViewById
	public TextView tip;
	@ViewById
	public ImageView isvip;
	@ViewById
	public CornerImageView touxiang;
	@ViewById
	public TextView kuaidounum;
	@ViewById
	public TextView guanzhunum;
	@ViewById
	public TextView fensinum;
	@ViewById
	public View helpbox;
	/**
	 * Created in init and used by the two background loads.
	 */
	private UserService userService;
	/**
	 * Running balance that a top-up is added to.
	 */
	private int douNow = 0;

	@AfterViews
	public void init() {
		// The cast requires the host to be StartActivity, and the app field set here is read by
		// all later handlers.
		activity = (StartActivity) getActivity();
		activity.app = (BaseApplication) activity.getApplication();
		userService = new UserService(activity);
		if (activity.app.isLogin()) {
			UserBean user = activity.app.getUserBean();
			// An empty nick falls back to the phone; for example, nick "" and phone "138..." shows
			// the phone.
			tip.setText("".equals(user.getNick()) ?user.getPhone():user.getNick());
			// Only the exact string "1" swaps in the VIP icon; any other value leaves the layout's
			// image.
			if ("1".equals(user.getVip())) {
				isvip.setImageDrawable(getResources().getDrawable(R.mipmap.icon_vip));
			}
			setTouxiangBg(user);
		}
		// Both loads run in the background after the header is set, so the balance and prompt
		// appear later.
		initData();
		checkIsAllBg();
	}

	public void initData() {
		selectDou();
	}

	@Background
	void selectDou() {
		// A null result ends the load silently; only a status of "1" is passed on to the UI
		// method.
		Data data = userService.getBeans(0);
		if (data != null) {
			if (data != null && data.getStatus().equals("1")) {
				selectDouui(data);
			}
		}
	}

	@UiThread
	void selectDouui(Data data) {
		if (data != null && data.getStatus().equals("1")) {
			// The bean string is shown as is and must be integer text, since it is parsed on the
			// next line.
			kuaidounum.setText(data.getBean());
			// Keeps the balance so a top-up can be added on return. Until this runs (or a return
			// with request code 1 shows a balance) the base stays 0.
			douNow = Integer.valueOf(data.getBean());
		}
	}

	@Click(R.id.tip)
	void goLoginClick() {
		// Both branches use request code 1, so returning from either screen refreshes the header.
		if (activity.app.isLogin()) {
			Intent intent = new Intent();
			intent.setClass(activity, PersonalActivity_.class);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity_.class);
			startActivityForResult(intent, 1);
		}
	}

	@Click(R.id.mywallet_box)
	void goMyWalletClick() {
		// Without a network connection the click does nothing.
		if (NetUtils.isNet(activity)) {
			if (!activity.app.isLogin()) {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity_.class);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, WalletActivity_.class);
				startActivity(intent);
			}
		}
	}

	@Click(R.id.mypease)
	void goMyPeaseClick() {
		if (NetUtils.isNet(activity)) {
			if (!activity.app.isLogin()) {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity_.class);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, MyPeaseActivity_.class);
				startActivity(intent);
			}
		}
	}

	@Click(R.id.myshare)
	void onShareBtnClick() {
		if (NetUtils.isNet(activity)) {
			if (!activity.app.isLogin()) {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity_.class);
				startActivityForResult(intent, 1);
			} else {
				// A logged-in user who is not VIP gets a long toast; only VIP users reach the
				// share screen.
				if (activity.app.isLogin() && !"1".equals(activity.app.getUserBean().getVip())) {
					Toast.makeText(activity, "请先升级为会员！", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(activity, ShareActivity_.class);
					startActivity(intent);
				}
			}
		}
	}

	@Click(R.id.vipbox)
	void goVipClick() {
		if (NetUtils.isNet(activity)) {
			if (!activity.app.isLogin()) {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity_.class);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, VipActivity_.class);
				startActivity(intent);
			}
		}
	}

	@Click(R.id.about)
	void goAboutClick() {
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity_.class);
		startActivity(intent);
	}

	@Click(R.id.kuaidou)
	void kuaidou() {
		Intent intent = new Intent();
		intent.setClass(activity, ZhiFuActivity_.class);
		// Request code 2 selects the top-up branch in onActivityResult.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		// May be null; the header refresh for code 1 is skipped in that case.
		UserBean user = activity.app.getUserBean();
		if (reqCode == 1 && user != null) {
			tip.setText("".equals(user.getNick()) ?user.getPhone():user.getNick());
			if ("1".equals(user.getVip())) {
				isvip.setImageDrawable(getResources().getDrawable(R.mipmap.icon_vip));
			}
			// A "logout" extra forces the balance to "0"; otherwise the stored value is shown,
			// defaulting to "0".
			if (data != null && data.getBooleanExtra("logout", false)) {
				kuaidounum.setText("0");
			} else {
				SharedPreferences mSP = activity.getSharedPreferences("app-cookie", activity.MODE_PRIVATE);
				kuaidounum.setText(mSP.getString("user-kuaidou", "0"));
			}
			// The shown balance is the base that a later top-up adds to.
			douNow = Integer.valueOf(kuaidounum.getText().toString());
			setTouxiangBg(user);
		}
		Log.d("one0", reqCode + "");
		// Applies only when the app flags a completed payment; the amount comes from getPayDou.
		if (reqCode == 2 && activity.app.isPayDou) {
			// For example, a stored balance of 120 and a payment of 30 show and save "150", the
			// base of the next top-up.
			douNow += activity.app.getPayDou();
			String dou = String.valueOf(douNow);
			kuaidounum.setText(dou);
			SharedPreferences mySharedPreferences = activity.getSharedPreferences("app-cookie", activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("user-kuaidou", dou);
			// commit writes synchronously, so the stored value matches the label before returning.
			editor.commit();

		}
		// Runs for any request code, resetting the label, badge and avatar whenever the user is no
		// longer logged in.
		if (!activity.app.isLogin()) {
			tip.setText("点击登录");
			isvip.setImageDrawable(getResources().getDrawable(R.mipmap.icon_vip_no));
			touxiang.setImageDrawable(getResources().getDrawable(R.mipmap.icon_touxiang));
		}
	}

	// Loads the user's avatar from the server; the photo field holds a server-relative path.
	@Background
	public void setTouxiangBg(UserBean userBean) {
		Bitmap bitmap;
		// The fetch runs off the main thread; the UI method ignores a null bitmap and keeps the
		// current avatar.
		bitmap = ImageUtil.getHttpBitmap("http://www.avatar-server.example" + userBean.getPhoto());
		setTouxiangUi(bitmap);
	}

	@UiThread
	public void setTouxiangUi(Bitmap bitmap) {
		if (bitmap != null) {
			touxiang.setImageBitmap(bitmap);
		}
	}

	@Click(R.id.help)
	public void onHelpClick() {
		Intent intent = new Intent();
		intent.setClass(activity, HelpActivity_.class);
		// Request code 1 makes the header refresh when this screen returns.
		startActivityForResult(intent, 1);
	}

	@Click(R.id.set)
	public void onSetClick() {
		Intent intent = new Intent();
		intent.setClass(activity, SettingActivity_.class);
		// Request code 1 lets a logout from settings reach the logout branch of onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Click(R.id.kcbox)
	public void kecheng() {
		Intent intent = new Intent();
		intent.setClass(activity, MyCourseActivity_.class);
		// Request code 1 refreshes the header on return.
		startActivityForResult(intent, 1);
	}

	@Click(R.id.qian_dao)
	public void qiandao() {
		// Opens sign-in only when the host activity reports a login; otherwise the click is
		// ignored.
		if (activity.isLogin()) {
		Intent intent = new Intent();
		intent.setClass(activity, QianDaoActivity_.class);
		startActivityForResult(intent, 1);
		}
	}

	@Background
	public void checkIsAllBg() {
		// A null result leaves the prompt hidden.
		Data data = userService.checkIsAll();
		if (data != null) {
			checkIsAllUi(data.isAll());
		}
	}

	@UiThread
	public void checkIsAllUi(boolean isAll) {
		// Only ever shows the box; hiding it is left to the two click handlers below.
		if (!isAll) {
			helpbox.setVisibility(View.VISIBLE);
		}
	}

	@Click
	void helpclose() {
		helpbox.setVisibility(View.GONE);
	}

	@Click
	void helpbox() {
		helpbox.setVisibility(View.GONE);
		// Hides the prompt and opens the profile screen without a request code, so the header is
		// not refreshed on return.
		Intent intent = new Intent(activity, PersonalActivity_.class);
		startActivity(intent);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts tracing under the runtime class name after the superclass setup.
		NBSTraceEngine.startTracing(MyFragment.this.getClass().getName());
	}
	public void onPause() {
		// The session stop is reported before the superclass pauses, with the current visibility.
		NBSFragmentSession.getInstance().fragmentSessionStopped(MyFragment.this.getClass().getName(),this.isVisible());
		super.onPause();
	}
	public void onStart() {
		// The session start is reported before the superclass starts.
		NBSFragmentSession.getInstance().fragmentSessionStarted(MyFragment.this.getClass().getName());
		super.onStart();
	}
}
