/*
 * Extends ListFragment to bind its views and click handlers and to move a set of its methods onto
 * background or UI threads. onCreate registers this object with its own view-change notifier, and
 * onViewCreated fires that notifier. The notifier then calls onViewChanged, which looks up the
 * views, attaches the two button listeners and finally calls init(). Each overridden work method
 * returns at once and runs the superclass version later: some on a background executor, others
 * posted to the main thread. onDestroyView drops every view reference, so lookups yield null until
 * a new view is created.
 */
package com.bellalia.kuaifen.fmts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListFragment_ extends com.bellalia.kuaifen.fmts.ListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while onCreate runs and is fired once from onViewCreated,
     * which drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept for findViewById; it is null before onCreateView and again after
     * onDestroyView.
     */
    private View contentView_;

    public ListFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // init_ runs between the two replaceNotifier calls so that the static register call lands
        // on this fragment's notifier; the previous notifier is put back afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while there is no content view, so lookups in onViewChanged give null fields
     * and the button listeners are skipped.
     */
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins, and fragment_list is inflated only when that is
        // null; attachToRoot is false because the fragment's host attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the four field references keeps the destroyed hierarchy from being
        // held; onViewChanged sets them again for the next view.
        contentView_ = null;
        list_gview = null;
        phoneCount = null;
        tv_count_history = null;
        importNumber = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so onViewChanged sees the created view through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose build() creates this subclass, not the plain ListFragment.
     */
    public static ListFragment_ .FragmentBuilder_ builder() {
        return new ListFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through hasViews, so a missing id leaves the field null rather than
        // failing the cast.
        list_gview = ((GridView) hasViews.findViewById(R.id.list_gview));
        phoneCount = ((TextView) hasViews.findViewById(R.id.phoneCount));
        tv_count_history = ((TextView) hasViews.findViewById(R.id.tv_count_history));
        importNumber = ((EditText) hasViews.findViewById(R.id.importNumber));
        View view_importBtn = hasViews.findViewById(R.id.importBtn);
        View view_cancelBtn = hasViews.findViewById(R.id.cancelBtn);
        // Binding happens only when the layout has the button; otherwise its handler is never
        // reachable.
        if (view_importBtn!= null) {
            view_importBtn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                	// Tracing enter and exit bracket the fragment's handler call.
                	NBSEventTraceEngine.onClickEventEnter(view, this);
                    ListFragment_.this.onImportBtnClick();

                	 NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        if (view_cancelBtn!= null) {
            view_cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                	NBSEventTraceEngine.onClickEventEnter(view, this);
                    ListFragment_.this.onCancelBtnClick();
                	 NBSEventTraceEngine.onClickEventExit();
                }

            }
            );
        }
        // Called last so that init() can rely on every view field already being assigned.
        init();
    }

    public void update() {
        // Returns immediately; the superclass update runs on a background thread, and any
        // Throwable is passed to the default uncaught-exception handler instead of being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ListFragment_.super.update();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * The arguments are final so the posted Runnable can capture them; the superclass body runs on
     * the main thread with no added delay.
     */
    public void updateInitUI(final int numberLibrarySize, final int historySize) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ListFragment_.super.updateInitUI(numberLibrarySize, historySize);
            }
        }, 0);
    }

    /**
     * Same background wrapping as update, carrying the two sizes through to the superclass call.
     */
    public void updateInitBg(final int numberLibrarySize, final int historySize) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ListFragment_.super.updateInitBg(numberLibrarySize, historySize);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Posts the superclass update to the main thread, where views may be touched.
     */
    public void updateUI(final int numberLibrarySize, final int historySize) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ListFragment_.super.updateUI(numberLibrarySize, historySize);
            }
        }, 0);
    }

    /**
     * Main-thread wrapper for the superclass dialog method, passing count unchanged.
     */
    public void reloadDialog(final int count) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ListFragment_.super.reloadDialog(count);
            }
        }, 0);
    }

    /**
     * Package-private like the method it overrides; the import work runs off the main thread.
     */
    void importPhoneTask() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ListFragment_.super.importPhoneTask();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Background wrapper; errors go to the default handler as in update.
     */
    public void clearContactsBg() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ListFragment_.super.clearContactsBg();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Main-thread wrapper with no arguments.
     */
    public void clearContactsUI() {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ListFragment_.super.clearContactsUI();
            }
        }, 0);
    }

    /**
     * Passes count and isClear unchanged to the superclass on the main thread.
     */
    public void reloadClearContacts(final int count, final String isClear) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ListFragment_.super.reloadClearContacts(count, isClear);
            }
        }, 0);
    }

    /**
     * Runs the superclass history clearing on a background thread.
     */
    public void clearHistory() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ListFragment_.super.clearHistory();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Main-thread wrapper for clearHistoryUI.
     */
    public void clearHistoryUI() {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ListFragment_.super.clearHistoryUI();
            }
        }, 0);
    }

    /**
     * Main-thread wrapper for backupContactsUI.
     */
    public void backupContactsUI() {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ListFragment_.super.backupContactsUI();
            }
        }, 0);
    }

    /**
     * Background wrapper for backupContacts.
     */
    public void backupContacts() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ListFragment_.super.backupContacts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Main-thread wrapper; the argument order is total then bak.
     */
    public void importBackUI(final int total, final int bak) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ListFragment_.super.importBackUI(total, bak);
            }
        }, 0);
    }

    /**
     * Main-thread wrapper; the argument order here is bak then total, and it is forwarded
     * unchanged.
     */
    public void backUpDialog(final int bak, final int total) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                ListFragment_.super.backUpDialog(bak, total);
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <ListFragment_ .FragmentBuilder_, com.bellalia.kuaifen.fmts.ListFragment >
    {


        @Override
        public com.bellalia.kuaifen.fmts.ListFragment  build() {
            // The builder's collected args are set before return, so the fragment can read them
            // through getArguments.
            com.bellalia.kuaifen.fmts.ListFragment_ fragment_ = new ListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
