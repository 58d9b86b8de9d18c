/*
 * Extends MyFragment with view binding, click wiring and moves of work between threads. onCreate
 * registers the instance with its own OnViewChangedNotifier, and onCreateView keeps the root view.
 * onViewCreated then fires that notifier, so onViewChanged looks the widgets up in the root,
 * attaches click listeners that call MyFragment's handlers, and finally calls init(). Six
 * overrides move the parent's work onto another thread: three queue their super call on the UI
 * thread and three run it on a background executor. onDestroyView drops the root and every bound
 * widget, and the nested builder creates instances that carry an argument bundle.
 */
package com.bellalia.kuaifen.fmts;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.view.CornerImageView;
import com.bellalia.kuaifen.utils.Data;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so onViewChanged can look views up through this fragment's own findViewById,
 * and OnViewChangedListener so the notifier can call it back.
 */
public final class MyFragment_
    extends MyFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this instance's listener registration; onCreate makes it the current notifier while
     * init_ registers, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and during
     * those times findViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the static registerOnViewChangedListener call
        // in init_ land on onViewChangedNotifier_ rather than on whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run while the swap is still in effect, which is why it comes before
        // super.onCreate and before the restore.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so an outer registration that was in progress keeps its
        // own target.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root to search, so every lookup
        // yields null and onViewChanged binds nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from MyFragment takes precedence; fragment_my_new is inflated only when
        // the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_my_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every widget field stops the fragment from holding the destroyed
        // view tree and makes later lookups return null until a new view is created.
        contentView_ = null;
        tip = null;
        touxiang = null;
        isvip = null;
        guanzhunum = null;
        fensinum = null;
        kuaidounum = null;
        helpbox = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, so it is only meaningful while onCreate has
        // onViewChangedNotifier_ swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, so the parent's own setup on the view has finished
        // before widgets are bound and init() runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder collects arguments, and build() sets them on a new MyFragment_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through this fragment's findViewById, which searches contentView_; an
        // id missing from the layout yields null in the field.
        tip = ((TextView) hasViews.findViewById(R.id.tip));
        touxiang = ((CornerImageView) hasViews.findViewById(R.id.touxiang));
        isvip = ((ImageView) hasViews.findViewById(R.id.isvip));
        guanzhunum = ((TextView) hasViews.findViewById(R.id.guanzhunum));
        fensinum = ((TextView) hasViews.findViewById(R.id.fensinum));
        kuaidounum = ((TextView) hasViews.findViewById(R.id.kuaidounum));
        helpbox = hasViews.findViewById(R.id.helpbox);
        // These views are only click targets, so they stay local; each gets a listener only when
        // found, so a layout without one of them simply skips it.
        View view_loginBtn = hasViews.findViewById(R.id.id_my_login);
        View view_myWallet = hasViews.findViewById(R.id.myWallet);
        View view_myPease = hasViews.findViewById(R.id.myPease);
        View view_shareBtn = hasViews.findViewById(R.id.shareBtn);
        View view_vip = hasViews.findViewById(R.id.vip);
        View view_about = hasViews.findViewById(R.id.about);
        View view_kuaidou = hasViews.findViewById(R.id.kuaidou);
        View view_help = hasViews.findViewById(R.id.help);
        View view_set = hasViews.findViewById(R.id.set);
        View view_kecheng = hasViews.findViewById(R.id.kecheng);
        View view_qiandao = hasViews.findViewById(R.id.qiandao);
        View view_helpclose = hasViews.findViewById(R.id.helpclose);
        if (view_loginBtn!= null) {
            view_loginBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Every listener wraps its handler call in NBSEventTraceEngine enter and exit
                    // calls, with the MyFragment method in between.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    goLoginClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_myWallet!= null) {
            view_myWallet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    goMyWalletClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_myPease!= null) {
            view_myPease.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    goMyPeaseClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_shareBtn!= null) {
            view_shareBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onShareBtnClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_vip!= null) {
            view_vip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    goVipClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_about!= null) {
            view_about.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    goAboutClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_kuaidou!= null) {
            view_kuaidou.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    kuaidou();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_help!= null) {
            view_help.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onHelpClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_set!= null) {
            view_set.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onSetClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_kecheng!= null) {
            view_kecheng.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    kecheng();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_qiandao!= null) {
            view_qiandao.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    qiandao();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_helpclose!= null) {
            view_helpclose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    helpclose();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // helpbox is both a bound field and a click target; its listener calls the helpbox()
        // handler.
        if (helpbox!= null) {
            helpbox.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    helpbox();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // init() runs last, after all fields and listeners are set, so it can use any bound widget
        // that was found.
        init();
    }

    /**
     * The parent's method is queued to run later on the UI thread, so background code can call
     * this to touch views; this method returns before the parent's code has run.
     */
    @Override
    void selectDouui(final Data data) {
        // data is final so the Runnable can capture it; delay 0 queues the task without waiting.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyFragment_.super.selectDouui(data);
            }
        }, 0);
    }

    @Override
    public void setTouxiangUi(final Bitmap bitmap) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyFragment_.super.setTouxiangUi(bitmap);
            }
        }, 0);
    }

    @Override
    public void checkIsAllUi(final boolean flag) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyFragment_.super.checkIsAllUi(flag);
            }
        }, 0);
    }

    /**
     * Runs the parent's method as a BackgroundExecutor task and returns at once, so its work
     * happens off the UI thread.
     */
    @Override
    void selectDou() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyFragment_.super.selectDou();
                } catch (Throwable e) {
                    // A Throwable from the parent is handed to the default uncaught-exception
                    // handler, so it reaches the same place as any other uncaught failure.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setTouxiangBg(final UserBean userBean) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyFragment_.super.setTouxiangBg(userBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkIsAllBg() {
        // Same background pattern as selectDou, with no arguments to carry.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyFragment_.super.checkIsAllBg();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Its type parameters let FragmentBuilder's chained argument setters return this builder type.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyFragment>
    {


        @Override
        public MyFragment build() {
            MyFragment_ fragment_ = new MyFragment_();
            // args is the bundle the inherited setters filled; setting it before returning means
            // the fragment has it when it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
