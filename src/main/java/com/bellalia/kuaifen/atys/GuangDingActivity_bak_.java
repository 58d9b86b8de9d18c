/*
 * Hosts the guangding screen on top of GuangDingActivity_bak. It binds that screen's views and
 * click handlers and moves selected work onto the UI thread or a background thread. In onCreate it
 * swaps in its own view-change notifier, registers itself and sets app, runs the parent's
 * onCreate, then restores the earlier notifier and inflates the layout. Inflating fires
 * onViewChanged, which fills the view fields and wires the buttons before calling initActivity()
 * and then init(). UI-update methods are posted to the main thread, and initData, upLoadImg and
 * postBG run on BackgroundExecutor. The static intent(...) helpers return a builder that starts
 * this activity from a context, a framework fragment or a support fragment.
 */
package com.bellalia.kuaifen.atys;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.utils.DataOne;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuangDingActivity_bak_
    extends GuangDingActivity_bak
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it only reaches onViewChanged after init_ has registered
     * this activity with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is the current one, because
        // registerOnViewChangedListener attaches to whichever notifier is current; the earlier
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the old notifier is restored; setContentView then calls
        // onViewChanged through onViewChangedNotifier_ directly.
        setContentView(R.layout.guangding);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app is set before super.onCreate runs, so the parent's onCreate can already use it.
        app = BaseApplication_.getInstance();
    }

    /**
     * Each setContentView overload re-runs onViewChanged, so the view fields and click listeners
     * are rebound to whatever content was just set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GuangDingActivity_bak_ .IntentBuilder_ intent(Context context) {
        return new GuangDingActivity_bak_ .IntentBuilder_(context);
    }

    public static GuangDingActivity_bak_ .IntentBuilder_ intent(Fragment fragment) {
        return new GuangDingActivity_bak_ .IntentBuilder_(fragment);
    }

    public static GuangDingActivity_bak_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GuangDingActivity_bak_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups that find nothing leave the field null; for the four click targets below, a
        // missing view just means no listener is attached.
        urlpath = (EditText) hasViews.findViewById(R.id.urlpath);
        phone = (EditText) hasViews.findViewById(R.id.phone);
        guangimg_default = hasViews.findViewById(R.id.guangimg_default);
        codeimg_default = hasViews.findViewById(R.id.codeimg_default);
        showguangimg = ((ImageView) hasViews.findViewById(R.id.showguangimg));
        showcodeimg = ((ImageView) hasViews.findViewById(R.id.showcodeimg));
        View view_goBack = hasViews.findViewById(R.id.goBack);
        View view_guangadd = hasViews.findViewById(R.id.guangadd);
        View view_codeadd = hasViews.findViewById(R.id.codeadd);
        View view_opitionBtn = hasViews.findViewById(R.id.opitionBtn);
        if (view_goBack!= null) {
            view_goBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Each click handler is wrapped in the NBSEventTraceEngine enter/exit pair so
                    // the call between them is traced as one click event.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    goBack();
                    NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        if (view_guangadd!= null) {
            view_guangadd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    guanggaoimg();
                    NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        if (view_codeadd!= null) {
            view_codeadd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    ecodeimg();
                    NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        if (view_opitionBtn!= null) {
            view_opitionBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    opitionBtn();
                    NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        // These run only after every view field and listener above is in place, with
        // initActivity() before init().
        initActivity();
        init();
    }

    @Override
    public void initDataFailUi(final Dialog dialog) {
        // Each UI method below posts its parent version to the main thread with a 0 ms delay, so
        // the base code can be called from a background task and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GuangDingActivity_bak_ .super.initDataFailUi(dialog);
            }

        }
        , 0L);
    }

    @Override
    public void serError(final String msg, final View loading, final View show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GuangDingActivity_bak_ .super.serError(msg, loading, show);
            }

        }
        , 0L);
    }

    @Override
    void initDataUI(final DataOne dataOne) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GuangDingActivity_bak_ .super.initDataUI(dataOne);
            }

        }
        , 0L);
    }

    @Override
    void adUploadFailUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GuangDingActivity_bak_ .super.adUploadFailUI();
            }

        }
        , 0L);
    }

    @Override
    void codeUploadFailUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GuangDingActivity_bak_ .super.codeUploadFailUI();
            }

        }
        , 0L);
    }

    @Override
    public void serError(final String msg, final Dialog dialog) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GuangDingActivity_bak_ .super.serError(msg, dialog);
            }

        }
        , 0L);
    }

    @Override
    void addConfigDataUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GuangDingActivity_bak_ .super.addConfigDataUI();
            }

        }
        , 0L);
    }

    @Override
    void errorUI(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GuangDingActivity_bak_ .super.errorUI(msg);
            }

        }
        , 0L);
    }

    @Override
    void initData() {
        // The parent's initData runs on a BackgroundExecutor thread; a Throwable it throws goes to
        // the default uncaught-exception handler instead of ending the task silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GuangDingActivity_bak_ .super.initData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void upLoadImg() {
        // Same pattern as initData: the parent's upLoadImg runs off the main thread, and any
        // failure goes to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GuangDingActivity_bak_ .super.upLoadImg();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postBG() {
        // The parent's postBG also runs in the background; its UI changes have to go through the
        // main-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GuangDingActivity_bak_ .super.postBG();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch Intent for this activity and remembers which kind of fragment, if any,
     * created it, so results can go back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GuangDingActivity_bak_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GuangDingActivity_bak_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity, taken at construction time.
            super(fragment.getActivity(), GuangDingActivity_bak_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GuangDingActivity_bak_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then framework fragment, then an
            // Activity context. Any other context uses plain startActivity, so requestCode is
            // dropped there and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
