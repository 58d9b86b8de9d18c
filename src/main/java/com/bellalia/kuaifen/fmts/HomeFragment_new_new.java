/*
 * Runs the home screen of a StartActivity: it fills an auto-scrolling banner pager, checks for a
 * newer app version and downloads it, and routes taps to other screens. Each @Background method
 * does its network call through UserService and then hands the result to a matching @UiThread
 * method, which AndroidAnnotations runs on the main thread. The activity and userService fields
 * are set in init before either background job starts. carouselList is written by getData and read
 * by MyPagerAdapter. Most click handlers do nothing unless activity.isLogin() returns true.
 */
package com.bellalia.kuaifen.fmts;

import android.app.AlertDialog;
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
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.bobomee.android.scrollloopviewpager.autoscrollviewpager.AutoScrollViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.RecommendAdapter;
import com.bellalia.kuaifen.atys.CourseActivity_;
import com.bellalia.kuaifen.atys.CreditActivity;
import com.bellalia.kuaifen.atys.GuangGaoActivity_;
import com.bellalia.kuaifen.atys.HelpActivity_;
import com.bellalia.kuaifen.atys.HufenActivity_;
import com.bellalia.kuaifen.atys.QianDaoActivity_;
import com.bellalia.kuaifen.atys.QuanActivity_;
import com.bellalia.kuaifen.atys.ShareActivity_;
import com.bellalia.kuaifen.atys.StartActivity;
import com.bellalia.kuaifen.atys.YingToolActivity_;
import com.bellalia.kuaifen.entity.Recommend;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.MCirclePageIndicator;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataFour;
import com.bellalia.kuaifen.utils.DataOne;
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

@NBSInstrumented
@EFragment(R.layout.home_fragment_new_new)
public class HomeFragment_new_new extends Fragment{
	private StartActivity activity;

	private UserService userService;
	
	private List<Recommend> recommend_list = new ArrayList<Recommend>();
	private List<Recommend> recommend_course_list = new ArrayList<Recommend>();
	
	@AfterViews
	protected void init(){
		// The cast requires the host to be a StartActivity; any other host throws
		// ClassCastException here.
		activity = (StartActivity) getActivity();
		userService = new UserService(activity);
		// Both calls return at once because they run in the background; the banner load and the
		// version check run independently of each other.
		getData();
		updateBg();
	}

	@ViewById
	public MCirclePageIndicator indicator;
	@ViewById
	public AutoScrollViewPager vp;
	@ViewById
	public GridView recommend;
	@ViewById
	public GridView recommendCourse;
	private RecommendAdapter recommendAdapter;
	private RecommendAdapter recommendCourseAdapter;
	
	@Background
	public void updateBg() {
		// Runs off the main thread, so the blocking network call does not freeze the UI.
		Data data = userService.update();
		updateUi(data);
	}

	@UiThread
	public void updateUi(Data data) {
		String ver = VersionUtils.getVersionName(activity);
		// A dialog appears only when the server returns status "1" and a version newer than the
		// installed one. A null result or any other status does nothing.
		if (data != null && "1".equals(data.getStatus())) {
			if (VersionUtils.isNewer(data.getVersion(), ver)) {
				// 有更新
				showUpdataDialog(data);
			}
		}
	}
	private Dialog dialog;
	/**
	 * The dialog field is kept so that both button listeners can close the same dialog.
	 */
	protected void showUpdataDialog(final Data data) {
		VersionUtils.getVersionName(activity);
		dialog = new Dialog(activity, R.style.dialog);
		// With cancelable set to false, the back key does not close the dialog; only the two
		// buttons do.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.update_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sets 70% of the screen width, truncated to an int; for example, a 1080 px screen gives
		// 756 px.
		lp.width = (int) (0.7 * Utils.getScreenWidth(activity));
		LinearLayout ll_title = (LinearLayout) window
				.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("版本更新");
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setMovementMethod(new ScrollingMovementMethod());
		tv_content.setText("是否更新新版本 " + data.getVersion() + "?");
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
				// The download is queued before the dialog closes, and downLoadApkBg moves the
				// actual work off the main thread.
				downLoadApk(data.getVersion(),data.getUrl());
				dialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Plain delegate, so the click listener can call an ordinary method while the background hop
	 * happens inside downLoadApkBg.
	 */
	protected void downLoadApk(String version, String url) {
		downLoadApkBg(version, url);
	}
	@Background
	public void downLoadApkBg(String version, String url) {
		DownloadManager dManager = (DownloadManager) activity
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		Log.d("one--下载链接", url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 设置下载路径
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS, "kuaifen3.11.apk");
		request.setDescription("快微商新版本下载");
		// 通知栏是否显示
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");
		// 允许该记录在下载管理界面可见
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);
		// enqueue returns the id that DownloadManager uses for this download; it is saved in the
		// private preferences file "downloadplato" under the key "plato".
		long refernece = dManager.enqueue(request);
		SharedPreferences sPreferences = activity.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
		sPreferences.edit().putLong("plato", refernece)
		.commit();
	}
	
	/**
	 * Starts empty, so the adapter reports zero pages until a successful load replaces the list.
	 */
	private List<Map<String, String>> carouselList = new ArrayList<Map<String, String>>();
	@Background
	void getData() {
		try {
			DataFour data = userService.getMain();
			// The list and the adapter change only when both the response and its inner data are
			// non-null. Otherwise, or on a JSONException, the pager keeps no adapter.
			if(data!=null&&data.getData()!=null)
			{
				carouselList = data.getData().getCarousel();
				setLunboData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	void setLunboData(){
		// Builds a new adapter over the current carouselList each time it is called.
		vp.setAdapter(new MyPagerAdapter());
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
		// The indicator is bound after the adapter is set, so it can read the page count.
		indicator.setViewPager(vp);
		indicator.setPadding(20);

		// Pages advance every 4000 ms.
		vp.startAutoScroll(4000);
		vp.setInterval(4000);
		vp.setAutoScrollDurationFactor(1000);
	}
	
	//获取点击事件
	
	@Click(R.id.kecheng)
	void kecheng(){
		if(activity.isLogin()){
			Log.d("营销", "--------------------------");
			Intent intent = new Intent();
			intent.setClass(activity, CourseActivity_.class);
			startActivity(intent);
			
		}
	}
	
	@Click(R.id.goyingxiao)
	void goyingxiao(){
		if(activity.isLogin()){
			Log.d("营销", "--------------------------");
			Intent intent = new Intent();
			intent.setClass(activity, HufenActivity_.class);
			startActivity(intent);
		}
	}
	@Click(R.id.zhibo)
	void zhibo(){
		Intent intent = new Intent();
		intent.setClass(activity, GuangGaoActivity_.class);
		intent.putExtra("page", "bbs/index.html");
		startActivity(intent);
	}
	@Click(R.id.yingtool)
	void yingtool(){
		Log.d("营销工具", "--------------------------");
		Intent intent = new Intent();
		intent.setClass(activity, YingToolActivity_.class);
		startActivity(intent);
	}
	//首页文章 课程 以及 lunbo
	@Click(R.id.artical_more)
	void artical_more(){

		// Triggers whatever click handler StartActivity has on its txt_find view, rather than
		// starting a screen here.
		activity.txt_find.performClick();
	}
	@Click(R.id.course_more)
	void course_more(){
		// Same approach as artical_more, using the activity's txt_list view.
		activity.txt_list.performClick();
	}
	
	/**
	 * Builds one banner page per entry in carouselList; each entry's "thumb" value is the image
	 * URL.
	 */
	class MyPagerAdapter extends PagerAdapter{
		private LayoutInflater inflater;
		public MyPagerAdapter() {
			inflater = LayoutInflater.from(activity);
		}
		@Override
		public int getCount() {
			return carouselList.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// The object returned by instantiateItem is the page view itself, so comparing it with
			// the view is enough.
			return view.equals(obj);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added, which keeps the container from filling
			// up with pages.
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			
			// attachToRoot is false because the page is added to the container explicitly a few
			// lines below.
			View imageLayout = inflater.inflate(R.layout.banner_item, view, false);
			NetworkImageView imageview=(NetworkImageView) imageLayout.findViewById(R.id.image);
			// The same icon stands in while the image loads and when loading fails.
			imageview.setDefaultImageResId(R.mipmap.icon_touxiang);
			imageview.setErrorImageResId(R.mipmap.icon_touxiang);
			imageview.setImageUrl(carouselList.get(position).get("thumb"),
					activity.imageLoader);
			view.addView(imageLayout);
			imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent();
					// Taps are mapped by page index. Page 0 opens the same web page as zhibo, page
					// 1 triggers the activity's txt_quan click, and page 2 opens HufenActivity_
					// after a login check. Pages 3 and beyond do nothing.
					switch (position) {
					//每个位置的点击事件都不一样
					case 0:
						intent.setClass(activity, GuangGaoActivity_.class);
						intent.putExtra("page", "bbs/index.html");
						startActivity(intent);
						break;
					case 1:
						activity.txt_quan.performClick();
						break;
					case 2:

						if (!activity.isLogin()) {
							// The trace exit is recorded before the early return so it stays
							// paired with the enter call above.
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						intent.setClass(activity, HufenActivity_.class);
						startActivity(intent);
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
	/**
	 * With no id given, AndroidAnnotations binds this to the view whose id matches the method
	 * name; the same applies to qiandao, bangzhu, quan and duihuan.
	 */
	@Click
	void yaoqing(){
		if(activity.isLogin()){
			Log.d("营销", "--------------------------");
			Intent intent = new Intent();
			intent.setClass(activity, ShareActivity_.class);
			startActivity(intent);
			
		}
	}
	@Click
	void qiandao(){
		if(activity.isLogin()){
			Log.d("营销", "--------------------------");
			Intent intent = new Intent();
			intent.setClass(activity, QianDaoActivity_.class);
			startActivity(intent);
			
		}
	}
	@Click
	void bangzhu(){
		// 这里点击添加反馈帮助
		if (activity.isLogin()) {
			Log.d("营销", "--------------------------");
			Intent intent = new Intent(activity,HelpActivity_.class);
			startActivity(intent);
		}
	}
	@Click
	void quan(){
		if(activity.isLogin()){
			Log.d("营销", "--------------------------");
			Intent intent = new Intent();
			intent.setClass(activity, QuanActivity_.class);
			startActivity(intent);
		}
	}
	
	@Background
	void duihuanBg() {
		DataOne data = userService.duihuan();
		duihuanUi(data);
	}
	@UiThread
	void duihuanUi(DataOne data) {
		// A null result and any status other than "1" show the same retry toast.
		if (data == null) {
			Toast.makeText(activity, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
		} else if (data.getStatus().equals("1")) {
			Map<String, String> map = data.getData();
			Intent intent = new Intent();
			intent.setClass(activity, CreditActivity.class);
			intent.putExtra("navColor", "#ff5900");
			intent.putExtra("titleColor", "#ffffff");
			// The page URL comes from the "url" entry of the response map.
			intent.putExtra("url", map.get("url"));
			startActivity(intent);
			// The listener is stored in a static field of CreditActivity and is set right after
			// startActivity is called. Every dialog button it creates has a null listener, so
			// tapping a button only closes the dialog.
			CreditActivity.creditsListener = new CreditActivity.CreditsListener(){
                @Override
                public void onShareClick(WebView view, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
                    new AlertDialog.Builder(view.getContext()).setTitle("分享信息").setItems(
                            new String[]{"标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + shareThumbnail, "链接：" + shareUrl},
                            null).setNegativeButton("确定", null).show();
                }

                @Override
                public void onCopyCode(WebView view, String code) {
                    new AlertDialog.Builder(view.getContext()).setTitle("复制券码").setMessage("已复制，券码为：" + code).setPositiveButton("是", null).setNegativeButton("否", null).show();
                }

                @Override
                public void onLoginClick(WebView view, String loginUrl) {
                    new AlertDialog.Builder(view.getContext()).setTitle("跳转登录").setMessage("跳转到登录页面？").setPositiveButton("是", null).setNegativeButton("否", null).show();
                }

                @Override
                public void onLocalRefresh(WebView view, String url) {

                }

             };
		} else {
			Toast.makeText(activity, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Click
	void duihuan() {
		if (activity.isLogin()) {
			duihuanBg();
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts under the class name; the session start and stop calls below use the same
        // name.
        NBSTraceEngine.startTracing(this.getClass().getName());

    }

    @Override
    public void onPause() {
        //当前Fragment还可见时，fragmentSessionStopped的第二个参数为true，否则为false
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),isVisible());
        super.onPause();

    }

    @Override
    public void onStart() {
        //当Fragment从一开始进入到可见的时候就调用此方法
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
