/*
 * Drives the app's home screen. Once the views are bound, init fetches home data and checks for a
 * newer app version, each on a background thread, and hands the results to UI-thread methods.
 * Fetched data fills two shared lists: the carousel entries shown by the inner pager adapter, and
 * the article entries turned into grid items. Both click handlers index back into these lists by
 * position. A newer version with status "1" raises a modal dialog whose confirm button queues an
 * APK download through the system DownloadManager and saves its id. Button handlers open other
 * screens, some only when the hosting activity reports a logged-in user.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bobomee.android.scrollloopviewpager.autoscrollviewpager.AutoScrollViewPager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.RecommendAdapter;
import com.bellalia.kuaifen.atys.ArticalDetailsActivity_;
import com.bellalia.kuaifen.atys.CourseActivity_;
import com.bellalia.kuaifen.atys.GuangGaoActivity_;
import com.bellalia.kuaifen.atys.HufenActivity_;
import com.bellalia.kuaifen.atys.StartActivity;
import com.bellalia.kuaifen.atys.YingToolActivity_;
import com.bellalia.kuaifen.entity.Recommend;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.MCirclePageIndicator;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataFour;
import com.bellalia.kuaifen.utils.Utils;
import com.bellalia.kuaifen.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * Requires a StartActivity host, because init casts getActivity() to it and the handlers use its
 * imageLoader, tab views and isLogin.
 */
@NBSInstrumented
@EFragment(R.layout.home_fragment_new)
public class HomeFragment_new extends Fragment{

	@ViewById
	public AutoScrollViewPager vp;
	private Dialog dialog;
	@ViewById
	public MCirclePageIndicator indicator;
	@ViewById
	public GridView recommend,recommendCourse;
	private RecommendAdapter recommendAdapter,recommendCourseAdapter;
	private UserService userService;
	private StartActivity activity;
	/**
	 * Rebuilt from articalList on each getRecommendData call, in the same order, so one grid
	 * position indexes both lists.
	 */
	private List<Recommend> recommend_list = new ArrayList<Recommend>();
	private List<Recommend> recommend_course_list = new ArrayList<Recommend>();
	/**
	 * Each map is keyed by strings such as id, title and thumb. getData replaces the list
	 * wholesale rather than merging, so a null response keeps the previous contents.
	 */
	private List<Map<String, String>> articalList = new ArrayList<Map<String, String>>();
	/**
	 * Drives the pager: its size is the page count, and each entry's thumb value is that page's
	 * image URL.
	 */
	private List<Map<String, String>> carouselList = new ArrayList<Map<String, String>>();
	@AfterViews
	protected void init() {
		// Throws ClassCastException if the fragment is hosted by any other activity.
		activity = (StartActivity) getActivity();
		userService = new UserService(activity);
		// Both calls return at once and do their work on background threads, so the data load and
		// the version check may finish in either order.
		getData();
		updateBg();
	}

	@Background
	public void updateBg() {
		// Runs on the background thread; the result, possibly null, is handed to updateUi, which
		// runs on the UI thread.
		final Data d = userService.update();
		updateUi(d);
	}

	@UiThread
	public void updateUi(Data d) {
		String versionName = VersionUtils.getVersionName(activity);
		// The dialog appears only when data arrived, its status is exactly "1", and isNewer
		// reports the server version as newer than the installed one; any other case does nothing.
		if (d != null) {
			if ("1".equals(d.getStatus())) {
				if (VersionUtils.isNewer(d.getVersion(), versionName)) {
					showUpdataDialog(d);
				}
			}
		}
	}
	protected void showUpdataDialog(final Data d) {
		String versionName = VersionUtils.getVersionName(activity);
		// Kept in a field so both click listeners below cancel this same instance.
		dialog = new Dialog(activity, R.style.dialog);
		// Back press does not dismiss it; only the two buttons close it.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.update_dialog);

		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is 70% of the screen; for example, on a 1080-pixel-wide screen (int)(1080 * 0.7) =
		// 756.
		lp.width = (int) (Utils.getScreenWidth(activity) * 0.7);
		LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("版本更新");

		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		// Lets long text scroll inside the content view.
		tv_content.setMovementMethod(new ScrollingMovementMethod());
		tv_content.setText("是否更新新版本 " + d.getVersion() + "?");
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
		tv_cancle.setText("取消");
		dialog.show();
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tv_sure.setText("更新");
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The download is started on a background thread, so the dialog is cancelled right
				// away without waiting for it.
				downLoadApk(d.getVersion(), d.getUrl());
				dialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	protected void downLoadApk(String version, String url) {
		// Forwards to the background variant so the dialog's click handler never waits on
		// DownloadManager.
		downLoadApkBg(version, url);
	}
	@Background
	public void downLoadApkBg(String version, String url) {
		DownloadManager mManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		Log.d("one--下载链接",url);
		DownloadManager.Request mRequest = new DownloadManager.Request(uri);
		// Saved under a fixed file name in the public Downloads directory, whatever version is
		// being fetched.
		mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "kuaifen3.11.apk");
		mRequest.setDescription("快微商新版本下载");
		// Keeps a notification visible during and after the download.
		mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Marks the file as an Android package so that opening it is handled as an app install.
		mRequest.setMimeType("application/vnd.android.package-archive");
		mRequest.allowScanningByMediaScanner();
		mRequest.setVisibleInDownloadsUi(true);
		long refernece = mManager.enqueue(mRequest);// 将下载任务加入下载队列，否则不会进行下载
		// Only the latest id is kept: a second download overwrites the key plato in the
		// preferences file downloadplato.
		SharedPreferences sPreferences = activity.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
		sPreferences.edit().putLong("plato", refernece).commit();// 把当前下载的ID保存起来
	}

	@Background
	void getData() {
		try {
			final DataFour df = userService.getMain();
			// A null result or null payload leaves both lists and the screen unchanged; only a
			// full payload triggers the UI updates.
			if (df != null) {
				if (df.getData() != null) {
					articalList = df.getData().getArticle();
					carouselList = df.getData().getCarousel();
					// Both calls post to the UI thread and return immediately, so this background
					// thread ends without waiting for the views to fill.
					setLunboData();
					getRecommendData();
				}
			}
		} catch (JSONException e) {
			// A parse failure is only logged, and the screen keeps its empty or earlier content.
			e.printStackTrace();
		}
	}

	@UiThread
	void setLunboData() {
		// 轮播图表
		vp.setAdapter(new MyPagerAdapter());
		// This listener only reports page selection to the trace engine; both scrolling callbacks
		// are empty.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
				NBSEventTraceEngine.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Attached after setAdapter so the indicator sees the adapter that is now in place.
		indicator.setViewPager(vp);
		indicator.setPadding(20.f);

		
		// Auto-scroll starts after 4000 ms and repeats every 4000 ms; the duration factor of 1000
		// scales each slide animation's duration.
		vp.startAutoScroll(4000);
		vp.setInterval(4000);
		vp.setAutoScrollDurationFactor(1000);
	}

	@UiThread
	public void getRecommendData () {
		// Cleared first so a repeated fetch replaces the grid items instead of appending
		// duplicates.
		recommend_list.clear();
		for (Map<String, String> m : articalList) {
			Recommend r = new Recommend();
			r.setId(m.get("id"));
			r.setTitle(m.get("title"));
			r.setImg(m.get("thumb"));
			recommend_list.add(r);
		}
		// A new adapter is built on each call and uses the hosting activity's shared image loader.
		recommendAdapter = new RecommendAdapter(activity, recommend_list,activity.imageLoader);
		recommend.setAdapter(recommendAdapter);
		recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				NBSEventTraceEngine.onItemClickEnter(arg1, position, this);
				Intent intent = new Intent();
				intent.setClass(activity, ArticalDetailsActivity_.class);
				// The position maps straight into articalList because recommend_list was built
				// from it one entry per map, in the same order.
				Map<String, String> m = articalList.get(position);
				// Copies id to aid and thumb to img in the stored map itself, so the JSON extra
				// carries both key names; repeated clicks write the same values again.
				m.put("aid",m.get("id"));
				m.put("img",m.get("thumb"));
				Gson gson = new Gson();
				intent.putExtra("content", NBSGsonInstrumentation.toJson(gson, m));
				startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}
	// 课程
	@Click(R.id.kecheng)
	void kecheng() {
		// Opens the course screen only for a logged-in user; otherwise nothing happens.
		if(activity.isLogin()){
			Log.d("营销", "--------------------------");
			Intent intent = new Intent();
			intent.setClass(activity, CourseActivity_.class);
			startActivity(intent);
		}
	}
	// 营销互动
	@Click(R.id.goyingxiao)
	void goyingxiao() {
		// Like kecheng, this does nothing unless the activity reports a login.
		if(activity.isLogin()){
			Log.d("营销", "--------------------------");
			Intent intent = new Intent();
			intent.setClass(activity, HufenActivity_.class);
			startActivity(intent);
		}
	}
	
	@Click(R.id.zhibo)
	void zhibo() {
			Intent intent = new Intent();
			intent.setClass(activity, GuangGaoActivity_.class);
			// Uses the same page extra that the first carousel page passes, and needs no login.
			intent.putExtra("page","bbs/index.html");
			startActivity(intent);
	}
	// 营销工具
	@Click(R.id.yingtool)
	void yingtool() {
		Log.d("营销工具", "--------------------------");
		Intent intent = new Intent();
		intent.setClass(activity, YingToolActivity_.class);
		startActivity(intent);
	}

	@Click(R.id.artical_more)
	void artical_more() {
		// Switches tabs by simulating a click on the hosting activity's tab view.
		activity.txt_find.performClick();
	}
	@Click(R.id.course_more)
	void course_more() {
		activity.txt_list.performClick();
	}

	/**
	 * Creates pages on demand from carouselList. The view returned by instantiateItem is itself
	 * the page key, which is why isViewFromObject compares by equality and destroyItem removes
	 * that view.
	 */
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Initialised when the adapter is built, which happens in setLunboData after init has
		 * assigned activity.
		 */
		private LayoutInflater inflater = LayoutInflater.from(activity);

		public MyPagerAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return carouselList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final View imageLayout = inflater.inflate(R.layout.banner_item, container,
					false);
			NetworkImageView imageview = (NetworkImageView) imageLayout .findViewById(R.id.image);
			// The same placeholder covers both loading and failed loads.
			imageview.setDefaultImageResId(R.mipmap.icon_touxiang);
			imageview.setErrorImageResId(R.mipmap.icon_touxiang);
			imageview.setImageUrl(carouselList.get(position).get("thumb"), activity.imageLoader);
			container.addView(imageLayout);
			imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent();
					// The action depends only on the page index, not on the entry's data. Page 0
					// opens bbs/index.html, page 1 clicks the activity's txt_quan tab, page 2
					// opens the interaction screen for a logged-in user, and pages 3 and up do
					// nothing.
					switch (position) {
					case 0:
						intent.setClass(activity, GuangGaoActivity_.class);
						intent.putExtra("page","bbs/index.html");
						startActivity(intent);
						break;
					case 1:
						activity.txt_quan.performClick();
						break;
					case 2:
						if(activity.isLogin()){
							intent.setClass(activity, HufenActivity_.class);
							startActivity(intent);
						}
						break;

					default:
						break;
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return imageLayout;
		}

	}

	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Traces under the runtime class name, so a subclass instance is traced under its own
	        // name.
	        NBSTraceEngine.startTracing(this.getClass().getName());
	    }

	    @Override
	    public void onPause() {
	        // The session is stopped before super.onPause and started before super.onStart, so it
	        // brackets the visible period.
	        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
	        super.onPause();
	    }

	    @Override
	    public void onStart() {
	        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
	        super.onStart();
	    }
}
