/*
 * Abstract base for support-library fragments whose data loads once: init runs after the views are
 * bound, calls the subclass's lazyLoad only while isFirstLoad is true, and clears it.
 * initDataFailUi dismisses an optional dialog and shows a fixed failure toast on the UI thread.
 * The lifecycle overrides report to the tracing agent.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@NBSInstrumented
@EFragment
public abstract class BaseFragment extends Fragment {

	/**
	 * Cleared before lazyLoad runs, so later view rebuilds of this instance do not load again.
	 */
	protected boolean isFirstLoad = true;

	@AfterViews
	public void init() {
		if (isFirstLoad) {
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
		Toast.makeText(context, "获取号码失败！", Toast.LENGTH_LONG).show();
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
