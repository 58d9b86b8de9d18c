/*
 * Same one-time loading pattern as BaseFragment, for framework android.app.Fragment subclasses:
 * init calls lazyLoad once, guarded by isFirstLoad. initDataFailUi dismisses an optional dialog
 * and shows a connection-failure toast on the UI thread. The lifecycle overrides report to the
 * tracing agent.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@NBSInstrumented
@EFragment
public abstract class BaseFragment1 extends Fragment  {
	
	protected boolean isFirstLoad = true;
	
	@AfterViews
	public void init() {
		if(isFirstLoad) {
			isFirstLoad = false;
			lazyLoad();
		}
	}
	
	/**
	 * The dialog may be null; because the method posts to the UI thread, background code can call
	 * it.
	 */
	@UiThread
	public void initDataFailUi(Dialog dialog,Context context) {
		if(dialog != null) {
			dialog.dismiss();
		}
		Toast.makeText(context, "连接服务器失败，请检查您的网络连接设置！", Toast.LENGTH_LONG).show();
	}
	
	protected abstract void lazyLoad();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		NBSTraceEngine.startTracing(getClass().getName());
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
		super.onStart();
	}
	
}
