/*
 * Settings screen offering version display, feedback, update check, logout and a store link. init
 * creates the UserDao, shows the installed version, and hides the logout button when the app is
 * not logged in. The update check calls UserService.update on a background thread; on the UI
 * thread it offers a dialog only when the server reports a newer version, and accepting enqueues
 * the APK with DownloadManager and saves the download id. Confirming logout clears the app user,
 * deletes stored UserBean rows, returns a logout result and blanks the saved cookie. Lifecycle
 * overrides report to the NBS trace engine.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.Utils;
import com.bellalia.kuaifen.utils.VersionUtils;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.sys_setting)
@NBSInstrumented
public class SettingActivity extends BaseActivity implements TraceFieldInterface {

	@ViewById
	public Button outlogin;

	/**
	 * Created in init and used by the logout confirmation to delete every stored user.
	 */
	private UserDao userDao;

	@ViewById
	public TextView versioname;

	private UserService userService = new UserService();

	/**
	 * Holds the last dialog built by showUpdataDialog or showLogoutDialog, so onDestroy dismisses
	 * only that one.
	 */
	private Dialog dialog ;

	@AfterViews
	public void init() {
		userDao = new UserDao(this);
		versioname.setText("快微商 "+ VersionUtils.getVersionName(this));
		if (!app.isLogin()) {
			outlogin.setVisibility(View.GONE);
		}
	}

	@Click(R.id.go_back)
	void goBack() {
		finish();
	}

	@Click(R.id.opinion)
	void onOpinionClick() {
		Intent intent = new Intent();
		intent.setClass(this, OpitionActivity_.class);
		startActivity(intent);
	}

	@Click(R.id.outlogin)
	void onOutloginClick() {
		showLogoutDialog();
	}

	@Click(R.id.sys_update)
	void onUpdateClick()
	{
		updateBg();
	}

	@Background
	public void updateBg()
	{
		Data data = userService.update();
		updateUi(data);
	}

	@UiThread
	public void updateUi(Data data)	{
		String versionName = VersionUtils.getVersionName(this);

		// Null means the server could not be reached. The dialog appears only when status is 1 and
		// VersionUtils.isNewer ranks the server version above the installed one. Any other status,
		// or an equal or older version, falls to the already-latest toast.
		if(data == null){
			Toast.makeText(SettingActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_LONG).show();
		}else if("1".equals(data.getStatus())
				&& VersionUtils.isNewer(data.getVersion(), versionName)) {
			showUpdataDialog(data);
		}else{
			Toast.makeText(SettingActivity.this, "已经是最新版本", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 弹出更新提示dialog
	 *
	 */
	protected void showUpdataDialog(final Data data) {
		String versionName = VersionUtils.getVersionName(this);
		dialog = new Dialog(this,R.style.dialog);
		// Not cancelable by the back key or an outside touch, so it closes only through its two
		// buttons.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.update_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is 70% of the screen width, truncated to int; for a 1080 px screen that gives 756.
		lp.width = (int) (0.7 * Utils.getScreenWidth(this));
		LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("版本更新");
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setMovementMethod(new ScrollingMovementMethod());
		tv_content.setText("是否更新新版本 "+data.getVersion()+"?");
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
		tv_cancle.setText("取消");
		dialog.show();
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tv_sure.setText("更新");
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The download is started before the dialog closes; downLoadApk hands the work to
				// the background method.
				downLoadApk(data.getVersion(),data.getUrl());
				dialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	protected void downLoadApk(String version,String url)	{
		downLoadApkBg(version,url);
	}

	@Background
	public void downLoadApkBg(String version,String url)	{
		DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		// The server url is parsed as given, and the file always lands in the public Downloads
		// directory under a fixed name.
		Uri uri = Uri.parse(url);
		Log.d("one--下载链接",url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 设置下载路径和文件名
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "kuaifen3.11.apk");
		request.setDescription("快微商新版本下载");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");
		// 设置为可被媒体扫描器找到
		request.allowScanningByMediaScanner();
		// 设置为可见和可管理
		request.setVisibleInDownloadsUi(true);
		// enqueue returns the id that DownloadManager uses for this download.
		long refernece = dManager.enqueue(request);
		// 把当前下载的ID保存起来
		SharedPreferences sPreferences = getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
		// commit writes synchronously; this method already runs on a background thread.
		sPreferences.edit().putLong("plato", refernece).commit();
	}

	/**
	 * 弹出退出登录提示dialog
	 *
	 */
	protected void showLogoutDialog() {
		dialog = new Dialog(this,R.style.dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.update_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (0.7 * Utils.getScreenWidth(this));
		LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("退出登录");
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setMovementMethod(new ScrollingMovementMethod());
		tv_content.setText("是否退出登录？");
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
		tv_cancle.setText("取消");
		// Skips showing when the activity is already finishing or the dialog is already up.
		if(!isFinishing() && !dialog.isShowing())
			dialog.show();
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tv_sure.setText("确定");
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Session state in memory is reset before the stored users are deleted.
				app.setUser(new UserBean());
				app.setLogin(false);

				try {
					// Each stored UserBean is deleted one at a time. A SQLException stops the loop
					// and is only printed, and the rest of logout still runs.
					List<UserBean> list = userDao.queryAll();
					for (UserBean userBean : list) {
						userDao.delete(userBean);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("logout",true);
				// Result code 1 with logout=true is set before app.exit, so it is in place if that
				// call finishes this activity.
				SettingActivity.this.setResult(1, intent);
				app.exit(SettingActivity.this);
				//清空cookie
				SharedPreferences mySharedPreferences= getSharedPreferences("app-cookie", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("user-cookie", "");
				editor.commit();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Click(R.id.good)
	public void onGood() {
		// market: URI for this package's own store listing. startActivity needs an installed app
		// that handles it and throws ActivityNotFoundException otherwise.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// FLAG_ACTIVITY_NEW_TASK opens the store in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog last held in the field so its window is not left attached to a
		// destroyed activity.
		if(dialog != null){
			dialog.dismiss();
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle override below reports the class name to the NBS library before the
		// superclass runs.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
