/*
 * Extends the home fragment to bind its views and move its annotated methods onto the right
 * threads. onCreate registers this instance with a notifier, onCreateView inflates
 * home_fragment_new, and onViewCreated fires the notifier. onViewChanged then looks up each view,
 * attaches click listeners that forward to the handler methods, and finally calls init. Background
 * methods are wrapped into BackgroundExecutor tasks and UI methods into UiThreadExecutor tasks, so
 * callers in the parent return at once. The builder instantiates this subclass, so the wiring is
 * present.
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_new_ extends HomeFragment_new implements HasViews, OnViewChangedListener {

	/**
	 * Holds the root view between onCreateView and onDestroyView and is null otherwise, which
	 * makes findViewById return null.
	 */
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this fragment's notifier only while init_ registers the listener, then restores
		// the previous one, so registration lands on this fragment's own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// View lookups search only the fragment's root view, not the activity.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates the layout itself when the parent supplies no view.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.home_fragment_new, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops references to the destroyed views; onViewChanged sets them again when a new view
		// is created.
		contentView_ = null;
		vp = null;
		indicator = null;
		recommend = null;
		recommendCourse = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after contentView_ is set, so onViewChanged can find views through this fragment.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A missing id yields null here; for the clickable views that means no listener is
		// attached.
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

		if (view_kecheng != null) {
			view_kecheng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					HomeFragment_new_.this.kecheng();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		if (view_goyingxiao != null) {
			view_goyingxiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					HomeFragment_new_.this.goyingxiao();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		if (view_zhibo != null) {
			view_zhibo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					HomeFragment_new_.this.zhibo();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		if (view_yingtool != null) {
			view_yingtool.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					HomeFragment_new_.this.yingtool();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		if (view_artical_more != null) {
			view_artical_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					HomeFragment_new_.this.artical_more();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		if (view_course_more != null) {
			view_course_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					HomeFragment_new_.this.course_more();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}

		// Called last so init runs with every view field already bound. Because this happens on
		// each onViewCreated, a recreated view fetches data and checks the version again.
		init();
	}

	@Override
	public void updateUi(final Data d) {
		// Posts the parent method to the UI thread with zero delay, so a background caller returns
		// without waiting.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				HomeFragment_new_.super.updateUi(d);
			}
		}, 0L);
	}

	@Override
	void setLunboData() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				HomeFragment_new_.super.setLunboData();
			}
		}, 0L);
	}

	@Override
	public void getRecommendData() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				HomeFragment_new_.super.getRecommendData();
			}
		}, 0L);
	}

	@Override
	public void updateBg() {
		// Runs the parent method on an executor thread. Any Throwable is passed to the default
		// uncaught-exception handler so that failures there are not silently lost.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					HomeFragment_new_.super.updateBg();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void downLoadApkBg(final String version, final String url) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					HomeFragment_new_.super.downLoadApkBg(version, url);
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
					HomeFragment_new_.super.getData();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HomeFragment_new> {

		@Override
		public HomeFragment_new build() {
			// Builds this subclass, the type that carries the view binding and thread wrapping,
			// and hands it the collected arguments.
			HomeFragment_new_ fragment_ = new HomeFragment_new_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
