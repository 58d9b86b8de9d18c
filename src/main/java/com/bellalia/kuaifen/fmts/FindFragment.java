/*
 * Shows the find screen's five tappable entries and opens a different activity for each one, with
 * three of them gated on the host's login check. The host activity is cast to StartActivity once
 * the views exist. Every click handler then uses that stored reference as the Intent's context, so
 * the handlers rely on init having run first. The lifecycle overrides only report the fragment's
 * runtime class name to the NBS tracing and session classes around the platform's own work.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.atys.ArticalActivity_;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.CourseActivity_;
import com.bellalia.kuaifen.atys.HufenActivity_;
import com.bellalia.kuaifen.atys.QuanActivity_;
import com.bellalia.kuaifen.atys.SDK_WebView;
import com.bellalia.kuaifen.atys.StartActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@NBSInstrumented
@EFragment(R.layout.fragment_find)
public class FindFragment extends Fragment {

    /**
     * Host activity, assigned in init after the views are bound; every click handler and isLogin
     * check goes through it.
     */
    private StartActivity activity;

    @AfterViews
    public void init() {
        // The cast assumes the fragment sits inside a StartActivity, and any other host throws
        // ClassCastException here; the next line stores the Application on the host's app field.
        activity = (StartActivity) getActivity();
        activity.app = (BaseApplication) activity.getApplication();
    }

    @Click(R.id.quan)
    public void onQuanClick(){
        Intent intent = new Intent();
        intent.setClass(activity, QuanActivity_.class);
        startActivity(intent);
    }
    @Click(R.id.ring)
    public void onRingClick(){
        Intent intent = new Intent();
        intent.setClass(activity, SDK_WebView.class);
        startActivity(intent);
    }
    @Click(R.id.hufen)
    public void onHufenClick(){
        // When isLogin returns false, no activity is started from here; the same check guards the
        // artical and course entries, while quan and ring open without it.
        if(activity.isLogin()){
            Intent intent = new Intent();
            intent.setClass(activity,HufenActivity_.class);
            startActivity(intent);
        }

    }
    @Click(R.id.artical)
    public void onArticalClick(){
        if(activity.isLogin()){
            Intent intent = new Intent();
            intent.setClass(activity,ArticalActivity_.class);
            startActivity(intent);
        }
    }

    @Click(R.id.course)
    public void onCourseClick(){
        if(activity.isLogin()){
            Intent intent = new Intent();
            intent.setClass(activity,CourseActivity_.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Tracing starts after super.onCreate and is keyed by the runtime class name, so a
        // FindFragment_ instance is recorded under the subclass's name.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }
    @Override
    public void onPause(){
        // The stop is reported before super.onPause, together with whether the fragment is still
        // visible at that moment.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }
    @Override
    public void onStart(){
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

}
