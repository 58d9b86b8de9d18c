/*
 * Binds HomeFragment's views, wires its clicks and moves its annotated methods onto the right
 * threads. onCreate registers this object as the view-change listener, onCreateView inflates
 * fragment_home when the parent returns no view, and onViewCreated triggers onViewChanged, which
 * looks up the views, attaches click listeners and finally calls init. Overridden @UiThread
 * methods post the parent method to the main thread and @Background ones run it through
 * BackgroundExecutor, so callers return at once. onDestroyView drops the view references, and
 * FragmentBuilder_ creates instances with arguments.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataOne;

import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered during init_; it is the active notifier only while onCreate
     * runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so only registrations made inside init_
        // land on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise fragment_home is inflated without
        // attaching, leaving attachment to the fragment host.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the references lets the old view hierarchy be collected; they are bound again
        // on the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        citySelect = null;
        city = null;
        phoneNumber = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which is where the fields get bound and init
        // runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        citySelect = ((RadioGroup) hasViews.findViewById(R.id.citySelect));
        city = ((TextView) hasViews.findViewById(R.id.city));
        phoneNumber = ((EditText) hasViews.findViewById(R.id.phoneNumber));
        View view_searchCity = hasViews.findViewById(R.id.searchCity);
        View view_randomPhone = hasViews.findViewById(R.id.randomPhone);
        View view_preciseBtn = hasViews.findViewById(R.id.preciseBtn);
        if (view_searchCity!= null) {
            view_searchCity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    searchCityClick();
                    NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        if (view_randomPhone!= null) {
            view_randomPhone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onRandomPhoneClick();
                    NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        if (view_preciseBtn!= null) {
            view_preciseBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onPreciseBtnClick();
                    NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        init();
    }

    @Override
    public void getRandomPhoneUi(final int listsize, final int num_1) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.getRandomPhoneUi(listsize, num_1);
            }

        }
        , 0);
    }

    @Override
    public void reloadDialog(final int num) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.reloadDialog(num);
            }

        }
        , 0);
    }

    @Override
    public void initDataFailUi(final Dialog dialog, final Context context) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.initDataFailUi(dialog, context);
            }

        }
        , 0);
    }

    @Override
    public void updateUi(final Data data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.updateUi(data);
            }

        }
        , 0);
    }

    @Override
    void backLoginResult(final DataOne data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.backLoginResult(data);
            }

        }
        , 0);
    }

    @Override
    public void getRandomPhone(final String cityname) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.getRandomPhone(cityname);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void importPhoneTask(final List<Map<String, String>> list, final int num_1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.importPhoneTask(list, num_1);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void updateBg() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.updateBg();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void downLoadApkBg(final String version) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.downLoadApkBg(version);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void backLogin() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.backLogin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
