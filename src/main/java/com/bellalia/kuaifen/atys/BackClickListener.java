/*
 * Runs CreditActivity.onBackClick when its view is tapped. The call sits between the trace
 * engine's enter and exit calls, so the click is recorded around the activity's back handling.
 */
package com.bellalia.kuaifen.atys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {

    BackClickListener(CreditActivity creditActivity) {
        this.creditActivity = creditActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.creditActivity.onBackClick();
        NBSEventTraceEngine.onClickEventExit();
    }

    final CreditActivity creditActivity;
}
