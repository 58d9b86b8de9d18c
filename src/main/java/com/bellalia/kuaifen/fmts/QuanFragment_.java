/*
 * Wraps QuanFragment so that its view fields are bound from the inflated layout and its work
 * methods run on the intended thread. onCreate registers this fragment with its own notifier.
 * onCreateView keeps the root view. onViewCreated fires onViewChanged, which looks up listView,
 * loading and showEmpty, wires the empty-view click and then calls init. getDataUI, zanUI,
 * zanCancelUI, loadMoreDataUI, refreshDataUI, checkData and serError are handed to the UI thread.
 * getData, zanBG, zanCancel, loadMoreDataBG and refreshDataBG run on a background executor.
 * onDestroyView clears the root view and the bound views.
 */
package com.bellalia.kuaifen.fmts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Post;
import com.bellalia.kuaifen.utils.Data;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuanFragment_
        extends QuanFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during onCreate and calls them once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of this fragment. It is null before onCreateView and after onDestroyView, so
     * findViewById returns null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it. The previous
        // notifier is put back once super.onCreate returns, so outer code sees its own notifier
        // again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the stored root rather than the activity, so ids resolve only within
        // this fragment's layout.
        return (contentView_ == null)?null:contentView_ .findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins. Only when it returns null is
        // R.layout.quanfragment inflated, with attachToRoot false because the framework adds it to
        // the container.
        this.contentView_  = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_  == null) {
            contentView_  = inflater.inflate(R.layout.quanfragment, container, false);
        }
        return contentView_ ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound views lets the old view hierarchy be released while the
        // fragment instance stays alive. They are bound again on the next onViewCreated.
        contentView_ = null;
        listView = null;
        loading = null;
        showEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, after super.onViewCreated, is what triggers onViewChanged with this
        // fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null. Only showEmpty is null-checked before it is
        // used.
        listView = ((LRecyclerView) hasViews.findViewById(R.id.listView));
        loading = ((ProgressBar) hasViews.findViewById(R.id.loading));
        showEmpty = ((LinearLayout) hasViews.findViewById(R.id.showEmpty));
        if (showEmpty!= null) {
            showEmpty.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The click is wrapped in trace enter and exit calls around showEmpty().
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    showEmpty();
                    NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        // init runs only after all three fields are assigned, so it can rely on them.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, QuanFragment> {


        @Override
        public QuanFragment build() {
            // build creates this subclass rather than plain QuanFragment, so the view binding and
            // threading above apply. It also passes on the arguments gathered by the builder.
            QuanFragment_ fragment_ = new QuanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    void getDataUI() {
        // Hands the superclass body to the UI thread executor with no delay and an empty id.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuanFragment_.super.getDataUI();
            }
        }, 0L);
    }

    @Override
    void zanUI(final Post quan, final boolean flag, final int position) {
        // The parameters are final so the Runnable can capture them. The same pattern repeats for
        // every UI-thread method below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuanFragment_.super.zanUI(quan, flag, position);
            }
        }, 0L);
    }

    @Override
    void zanCancelUI(final Post quan, final Data data, final int position) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuanFragment_.super.zanCancelUI(quan, data, position);
            }
        }, 0L);
    }

    @Override
    public void loadMoreDataUI() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuanFragment_.super.loadMoreDataUI();
            }
        }, 0L);
    }

    @Override
    public void refreshDataUI() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuanFragment_.super.refreshDataUI();
            }
        }, 0L);
    }

    @Override
    public void checkData(final Data data) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuanFragment_.super.checkData(data);
            }
        }, 0L);
    }

    @Override
    public void serError(final String msg, final View loading, final View show, final View nodata) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuanFragment_.super.serError(msg, loading, show, nodata);
            }
        }, 0L);
    }

    @Override
    void getData(final int recommend, final int news, final int my, final int tag, final int pages, final int pagesize) {
        // Runs the superclass fetch on a background thread. Any Throwable is passed to the default
        // uncaught exception handler with the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuanFragment_.super.getData(recommend, news,my,tag,pages,pagesize);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void zanBG(final Post quan, final int position) {
        // Same background pattern as getData, for the superclass zanBG with the post and its list
        // position.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuanFragment_.super.zanBG(quan, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void zanCancel(final Post quan, final int position) {
        // Same background pattern, for the superclass zanCancel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuanFragment_.super.zanCancel(quan, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadMoreDataBG() {
        // Same background pattern, for loading the next page.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuanFragment_.super.loadMoreDataBG();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshDataBG() {
        // Same background pattern, for refreshing the list.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuanFragment_.super.refreshDataBG();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
