/*
 * Plays a course chapter's video and shows its author, intro and chapter list. init parses the
 * Artical passed as JSON in the "content" extra and reads the chapter list and chapter id that
 * CourseListActivity stored on the app object. It splits the Artical's uuid into two ten-character
 * ids and hands them to a new video view through mBundle. Tapping a chapter runs detailObjBG off
 * the UI thread, then detailObjUI resets the player and reloads it with the new ids. The radio
 * group switches between the chapter list and the intro text.
 */
package com.bellalia.kuaifen.atys;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.skin.videoview.vod.UIVodVideoView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.CourseZJAdapter;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.NetCornerImageView;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.RelativeDateFormat;
import com.bellalia.kuaifen.utils.VideoLayoutParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**课程详情 界面
 *
 */
@EActivity(R.layout.coursedetails)
@NBSInstrumented
public class CourseDetailsActivity extends BaseActivity {
	/**
	 * Halves of the 20-character Artical uuid. vuid holds characters 0–9 and uuid holds characters
	 * 10–19, and both reach the player through mBundle.
	 */
	private String vuid;
	private String uuid;
	private UserService userService;

	@ViewById public TextView create_time;
	@ViewById public ImageView sex;
	@ViewById public ProgressBar loading;
	@ViewById public NetCornerImageView touxiang;
	@ViewById public RelativeLayout videoContainer;
	@ViewById public TextView  xcontent;
	@ViewById public ListView listView;
	@ViewById public TextView zuozhe;
	@ViewById public RadioGroup group;
	
	/**
	 * Starts empty, but init replaces it with the list shared on the app object, so adapter
	 * positions index that shared list.
	 */
	private List<Artical> articalList = new ArrayList<Artical>();
	private String chapterid;
	private boolean flag=false;
	/**
	 * Player data source built once in init. detailObjUI overwrites only its "uuid" and "vuid"
	 * keys, so playMode and pu carry over to every chapter.
	 */
	private Bundle mBundle;
	
	private IMediaDataVideoView videoView;
	private CourseZJAdapter courseAdapter;
	/**
	 * Replaced by whatever map the player offers in onGetVideoRateList.
	 */
	LinkedHashMap<String, String> rateMap = new LinkedHashMap<String, String>();

	@AfterViews
	void init(){
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
		userService=new UserService(this);
		String content = this.getIntent().getStringExtra("content");
		Gson gson = new Gson();
		Artical artical = NBSGsonInstrumentation.fromJson(gson, content, Artical.class);
		Log.d("artical-------------",""+artical.toString());
		// Filled by CourseListActivity.getData through app.setArtList. The chapter id read next
		// was set by CourseListActivity.init.
		articalList = app.getArtList();
		chapterid = app.getChapterid();
		courseAdapter = new CourseZJAdapter(this,articalList,imageLoader);
		listView.setAdapter(courseAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				loading.setVisibility(View.VISIBLE);
				// The tapped row's aid plus the shared chapter id select the detail. loading stays
				// visible until detailObjUI hides it.
				detailObjBG(articalList.get(position).getAid(),chapterid);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		// 前10位为vuid，后10位为uuid
		uuid = artical.getUuid().substring(10,20);
		vuid = artical.getUuid().substring(0,10);
		videoView = new UIVodVideoView(CourseDetailsActivity.this);
		mBundle = new Bundle();
		mBundle.putInt("playMode", 10000);
		mBundle.putString("uuid", uuid);
		mBundle.putString("vuid", vuid);
		mBundle.putString("pu", "0");
		videoView.setVideoViewListener(videoViewListener);
		videoContainer.addView((View) videoView, VideoLayoutParams.computeContainerSize(this, 16, 9));
		videoView.setDataSource(mBundle);
		// Hidden right away; loading shows again only while a tapped chapter is being fetched.
		loading.setVisibility(View.GONE);
		  
		xcontent.setText(artical.getIntro());
		  
		// Only the two known radio ids change visibility; any other id leaves both views as they
		// are.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
				case R.id.zhangjie:
					listView.setVisibility(View.VISIBLE);
					xcontent.setVisibility(View.GONE);
					break;
				case R.id.xiangqing:
					xcontent.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					break;
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// videoView is assigned only in init, so this and the next lifecycle callbacks check it
		// before forwarding.
		if (videoView != null) {
			videoView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.onDestroy();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("方法生效-------","-------------------------------------");
		super.onConfigurationChanged(newConfig);
		if (videoView != null) {
			videoView.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Every player state event goes to the video info, player and live handlers, in that order.
	 */
	VideoViewListener videoViewListener = new VideoViewListener() {

		@Override
		public void onStateResult(int event, Bundle bundle) {
			handleVideoInfoEvent(event, bundle);
			handlePlayerEvent(event, bundle);
			handleLiveEvent(event, bundle);
		}

		@Override
		public String onGetVideoRateList(LinkedHashMap<String, String> rateMap) {
			CourseDetailsActivity.this.rateMap = rateMap;
			for (Map.Entry<String, String> rateEntry : rateMap.entrySet()) {
				if (rateEntry.getValue().equals("高清")) {
					return rateEntry.getKey();
				}
			}
			return "";
		}
	};

	/**
	 * Event 208 starts playback. Event 8003 picks buffer settings from the bundle's "usehls" flag.
	 * Other events are ignored.
	 */
	private void handlePlayerEvent(int event, Bundle bundle) {
		switch (event) {
		case 208:
			if (videoView != null) {
				videoView.onStart();
			}
			break;
		case 8003:
			// 播放器内核返回媒体点播还是直播的标签
			setActionLiveParameter(bundle.getBoolean("usehls"));
			break;
		default:
			break;
		}
	}

	private void handleLiveEvent(int event, Bundle bundle) {
	}

	private void handleVideoInfoEvent(int event, Bundle bundle) {
	}

	/**
	 * HLS sources get larger settings than other sources. The first watermark value is 1000
	 * against 500, with 100 in both cases. Max delay is 50000 against 1000, the first buffer 1000
	 * against 200, and the cap 40000 against 10000.
	 */
	private void setActionLiveParameter(boolean isHls) {
		if (isHls) {
			videoView.setCacheWatermark(1000, 100);// 设置缓冲下限和跳出缓冲的水位线
			videoView.setMaxDelayTime(50000);
			videoView.setCachePreSize(1000);// 第一次缓冲大小
			videoView.setCacheMaxSize(40000);// 决定缓冲上限
		} else {
			videoView.setCacheWatermark(500, 100);
			videoView.setMaxDelayTime(1000);
			videoView.setCachePreSize(200);
			videoView.setCacheMaxSize(10000);
		}

	}
	
	
	@Background
	void detailBG(String cid,String chapterid){
		try {
			DataOne dat=userService.courseDetail(cid,chapterid);
			Log.d("data---",dat.toString());
			detailUI(dat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void detailUI(DataOne dat){
		Log.d("data--------------",""+dat);
		if(dat!=null&&dat.getData()!=null){
			Map<String, String> map = dat.getData();
			zuozhe.setText(map.get("username"));
			// Unless sex is "1", the male icon is set; with "1" the layout's own image stays.
			if(!map.get("sex").equals("1")){
				sex.setImageDrawable(getResources().getDrawable(R.mipmap.ic_male));
			}
			create_time.setText(RelativeDateFormat.toDate(map.get("create_time")));
			touxiang.setDefaultImageResId(R.mipmap.icon_touxiang);
			touxiang.setErrorImageResId(R.mipmap.icon_touxiang);
			// The photo value is appended to a fixed host prefix, so the server must send a path.
			touxiang.setImageUrl("http://www.server.example"+map.get("photo"), imageLoader);
		}
	}
	
	@Click(R.id.goback)
	void goBack(){
		finish();
	}
	
	/**
	 * Fetches the chapter detail off the UI thread. A JSONException is only printed, so
	 * detailObjUI never runs and loading stays visible.
	 */
	@Background
	void detailObjBG(String cid,String chapterid){
		try {
			DataOne dat=userService.courseDetail(cid,chapterid);
			Log.d("data---",dat.toString());
			detailObjUI(dat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets the player before giving it the source again. The new uuid is split as in init and
	 * also needs at least 20 characters.
	 */
	@UiThread
	void detailObjUI(DataOne dat){
		
		loading.setVisibility(View.GONE);
		videoView.resetPlayer();
		Map<String,String> map = dat.getData();
		xcontent.setText(map.get("intro"));
		String uuid =  map.get("uuid").substring(10,20);
		String vuid = map.get("uuid").substring(0,10);
		mBundle.putString("uuid", uuid);
		mBundle.putString("vuid", vuid);
		videoView.setDataSource(mBundle);
	}
}
