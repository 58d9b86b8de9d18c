/*
 * Extends HomeFragment_new_new so that its view fields are bound to layout views, eleven clickable
 * views call the parent's handler methods, and seven parent methods are moved onto the main thread
 * or a background executor. During onCreate this fragment installs its own notifier, so that init_
 * registers the fragment as a listener. onViewCreated later fires onViewChanged, which looks up
 * views, attaches listeners and then calls the parent's init(). findViewById reads from the view
 * kept by onCreateView, and onDestroyView drops it along with the bound fields. A nested builder
 * creates instances that carry an argument Bundle.
 */
package com.bellalia.kuaifen.fmts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bobomee.android.scrollloopviewpager.autoscrollviewpager.AutoScrollViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.tools.view.MCirclePageIndicator;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataOne;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_new_new_
        extends HomeFragment_new_new
        implements HasViews, OnViewChangedListener {

    /**
     * Root view returned from onCreateView. It is null before that call and after onDestroyView,
     * and findViewById depends on it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. It collects the listener registered during onCreate and is
     * fired on each onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current static one, so the
        // registerOnViewChangedListener call inside init_ lands here and not in another fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whatever notifier was current before, so any registration after onCreate does
        // not go to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when no view exists yet. onViewChanged then gets null
        // for every id, and its null checks skip wiring those listeners.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment manager adds the returned view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.home_fragment_new_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the four bound fields lets a destroyed view hierarchy be released
        // while the fragment object lives on. The next onViewCreated binds them again through
        // onViewChanged.
        contentView_ = null;
        vp = null;
        indicator = null;
        recommend = null;
        recommendCourse = null;
    }

    /**
     * savedInstanceState is not read here; this method only registers this fragment with the
     * notifier made current in onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the parent's own code there sees the bound
        // fields only from a previous view, or null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragment_new_new_.FragmentBuilder_ builder() {
        return new HomeFragment_new_new_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null. A view whose class does not match the cast throws
        // ClassCastException here.
        vp = ((AutoScrollViewPager) hasViews.findViewById(R.id.vp));
        indicator = ((MCirclePageIndicator) hasViews.findViewById(R.id.indicator));
        recommend = ((GridView) hasViews.findViewById(R.id.recommend));
        recommendCourse = ((GridView) hasViews.findViewById(R.id.recommendCourse));
        View view_kecheng = hasViews.findViewById(R.id.kecheng);
        View view_goyingxiao = hasViews.findViewById(R.id.goyingxiao);
        View view_zhibo = hasViews.findViewById(R.id.zhibo);
        View view_yingtool = hasViews.findViewById(R.id.yingtool);
        View view_artical_more = hasViews.findViewById(R.id.artical_more);
        View view_course_more = hasViews.findViewById(R.id.course_more);
        View view_yaoqing = hasViews.findViewById(R.id.yaoqing);
        View view_qiandao = hasViews.findViewById(R.id.qiandao);
        View view_bangzhu = hasViews.findViewById(R.id.bangzhu);
        View view_quan = hasViews.findViewById(R.id.quan);
        View view_duihuan = hasViews.findViewById(R.id.duihuan);

        // Each listener is attached only if its view exists in the layout. The click is wrapped in
        // NBSEventTraceEngine enter and exit calls around the parent's handler, here kecheng().
        if (view_kecheng != null) {
            view_kecheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.kecheng();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_goyingxiao != null) {
            view_goyingxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.goyingxiao();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_zhibo != null) {
            view_zhibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.zhibo();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_yingtool != null) {
            view_yingtool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.yingtool();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_artical_more != null) {
            view_artical_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.artical_more();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_course_more != null) {
            view_course_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.course_more();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_yaoqing != null) {
            view_yaoqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.yaoqing();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_qiandao != null) {
            view_qiandao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.qiandao();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_bangzhu != null) {
            view_bangzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.bangzhu();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_quan != null) {
            view_quan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.quan();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (view_duihuan != null) {
            view_duihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    HomeFragment_new_new_.this.duihuan();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // init() runs last, after every field is bound and every listener attached, so it can use
        // vp, indicator, recommend and recommendCourse. It runs again each time a new view is
        // created.
        init();
    }

    @Override
    public void updateUi(final Data data) {
        // Hands the parent's updateUi to UiThreadExecutor with zero delay so it runs on the main
        // thread. data is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_new_new_.super.updateUi(data);
            }
        }, 0L);
    }

    @Override
    void setLunboData() {
        // Same main-thread routing as updateUi, applied to the parent's setLunboData.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_new_new_.super.setLunboData();
            }
        }, 0L);
    }

    @Override
    void duihuanUi(final DataOne data) {
        // Same main-thread routing, passing the captured DataOne to the parent's duihuanUi.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_new_new_.super.duihuanUi(data);
            }
        }, 0L);
    }

    @Override
    public void updateBg() {
        // Runs the parent's updateBg on BackgroundExecutor with zero delay instead of on the
        // calling thread. The caller returns without waiting for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeFragment_new_new_.super.updateBg();
                } catch (Throwable e) {
                    // Any Throwable from the parent's work goes to the default uncaught exception
                    // handler with the worker thread, so it is not swallowed inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void downLoadApkBg(final String v, final String url) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeFragment_new_new_.super.downLoadApkBg(v, url);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeFragment_new_new_.super.getData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void duihuanBg() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeFragment_new_new_.super.duihuanBg();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder whose args Bundle comes from FragmentBuilder. Callers use it through builder() to
     * get a configured instance.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<HomeFragment_new_new_.FragmentBuilder_, HomeFragment_new_new> {

        @Override
        public HomeFragment_new_new build() {
            // Builds this subclass, not the parent, so the view binding and thread routing above
            // apply. The declared return type is still HomeFragment_new_new.
            HomeFragment_new_new_ fragment_ = new HomeFragment_new_new_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
