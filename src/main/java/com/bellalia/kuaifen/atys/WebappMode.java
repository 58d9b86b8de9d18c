/*
 * Hosts an embedded web app through the DCloud SDK, serving as both the core status listener and
 * the splash creator. When the core is ready, it initialises the SDK and requests all features.
 * When core init ends, it starts the web app from a fixed base path with the stored argument.
 * onCreateSplash creates a progress dialog in the shared dialog field, and the webview callback
 * updates that dialog, removes it, and reveals the app's main view. The main view is added hidden
 * at index 0 of rootView and is removed from it again when the app stops.
 */
package com.bellalia.kuaifen.atys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.utils.DialogFactory;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

class WebappMode implements ICore.ICoreStatusListener, IOnCreateSplashView {
	private Dialog dialog;
	View splashView = null;
	IApp app = null;
	ProgressDialog pd = null;
	String argument = "";
	Activity activity;
	ViewGroup rootView;

	public WebappMode(Activity activity, ViewGroup rootView, String argument) {
		this.activity = activity;
		this.rootView = rootView;
		this.argument = argument;

	}

	@Override
	public void onCoreInitEnd(ICore coreHandler) {
		String appBasePath = "/apps/H544DB0DD";
		app = SDK.startWebApp(activity, appBasePath, argument,
				new IWebviewStateListener() {
					@Override
					public Object onCallBack(int pType, Object pArgs) {
						switch (pType) {
						// 应用启动，pArgs 为 IWebview 类型；主视图先隐藏后加入根布局
						case -1: {
							IWebview mainWeiview = (IWebview) pArgs;
							View contentView = mainWeiview.obtainApp()
									.obtainWebAppRootView().obtainMainView();
							contentView.setVisibility(View.GONE);
							rootView.addView(contentView, 0);
							break;
						}
						// 页面加载进度
						case 3:
							// Once a page has finished, the dialog is null, so later progress
							// events are ignored. Progress 45, for example, shows 加载中...45/100 in
							// the dialog's tvLoad text view.
							if (null != dialog) {
								TextView tvLoad = (TextView) dialog
										.findViewById(R.id.tvLoad);
								tvLoad.setText("加载中..." + pArgs + "/100");
							}
							break;
						case 1:
							/**
							 * 有一个页面加载完成，整个应用显示
							 */
							if (null != dialog) {
								dialog.dismiss();
								// Clearing the field keeps later progress events away from the
								// dismissed dialog and lets a second finished page skip the
								// dismiss.
								dialog = null;
							}
							app.obtainWebAppRootView().obtainMainView()
									.setVisibility(View.VISIBLE);
							break;
						}
						// Every event type, handled or not, returns null to the SDK.
						return null;
					}
				}, this);
		app.setIAppStatusListener(new IApp.IAppStatusListener() {

			@Override
			public void onStart() {

			}

			@Override
			public boolean onStop() {
				// Takes the main view back out of rootView and returns true from onStop.
				rootView.removeView(app.obtainWebAppRootView().obtainMainView());
				return true;
			}

			@Override
			public void onPause(IApp oldApp, IApp newApp) {

			}

		});
	}

	@Override
	public void onCoreReady(ICore coreHandler) {
		SDK.initSDK(coreHandler);
		SDK.requestAllFeature();
	}

	@Override
	public boolean onCoreStop() {
		return false;
	}

	@Override
	public Object onCreateSplash(Context pContextWrapper) {
		// A repeated splash request dismisses the old dialog before creating the new one, so the
		// field holds only the latest dialog. The new dialog starts at 0/100.
		if (dialog != null) {
			dialog.dismiss();
			dialog = DialogFactory.creatRequestDialog(activity, "加载中...0/100");
		} else {
			dialog = DialogFactory.creatRequestDialog(activity, "加载中...0/100");
		}
		dialog.show();
		return null;
	}

	@Override
	public void onCloseSplash() {
		/**
		 * App启动完成，此方法供您关闭启动界面。
		 */

	}
}
