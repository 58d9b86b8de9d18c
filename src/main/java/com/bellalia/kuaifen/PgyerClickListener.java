/*
 * Click handler for StartActivity that sets the activity's backFlag and then opens a fixed web
 * address in whatever app handles ACTION_VIEW, with a fade transition. Each click is bracketed by
 * enter and exit calls to the instrumentation trace engine.
 */
package com.bellalia.kuaifen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bellalia.kuaifen.atys.StartActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PgyerClickListener implements View.OnClickListener {
	final StartActivity mainActivity;

	PgyerClickListener(StartActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        // backFlag is a field the listener shares with its StartActivity, and it is set before the
        // new activity starts.
        mainActivity.backFlag = true;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("https://www.pgyer.com/pRQo");
        intent.setData(uri);
        mainActivity.startActivity(intent);
        // Must follow startActivity directly, because it replaces the transition of the activity
        // launch just requested.
        mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        NBSEventTraceEngine.onClickEventExit();
    }
}
