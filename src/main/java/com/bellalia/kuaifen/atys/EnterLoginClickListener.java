/*
 * Handles a tap on the welcome guide by calling the owning WelcomeGuideActivity's
 * enterLoginActivity, with the call wrapped in the tracing engine's click enter and exit hooks so
 * it is recorded as one click event.
 */
package com.bellalia.kuaifen.atys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EnterLoginClickListener implements View.OnClickListener {

	final WelcomeGuideActivity outer;

	EnterLoginClickListener(WelcomeGuideActivity welcomeGuideActivity) {
		this.outer = welcomeGuideActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		this.outer.enterLoginActivity();
		NBSEventTraceEngine.onClickEventExit();
	}

}
