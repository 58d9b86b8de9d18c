/* Stand-in for the Tingyun NBS agent's NBSEventTraceEngine: the app's hooks do nothing here. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Every hook is empty, so no click, page or lifecycle event is traced.
 */
public class NBSEventTraceEngine {

    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(View view, Object source) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object source) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object source) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
