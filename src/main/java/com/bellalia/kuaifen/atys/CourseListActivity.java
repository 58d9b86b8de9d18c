/*
 * Shows a course's cover, intro and chapter list, and opens a chapter's detail screen. init parses
 * the course passed as JSON in "content" and stores its aid on the app object as the chapter id.
 * It then starts getData to load the chapters and joinCourse to call joinChapter. A chapter tap or
 * the option button runs detailBG, which fetches the detail. On success it starts
 * CourseDetailsActivity_ with the detail map as JSON, and that screen reads the chapter list and
 * id from the app object.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.CourseZJAdapter;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.city.DataTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**课程列表  界面
 *
 */
@EActivity(R.layout.courselist)
@NBSInstrumented
public class CourseListActivity extends BaseActivity {
	
	private String uid;
	private UserService userService;
	@ViewById public NetworkImageView img;
	@ViewById public ListView listView;
	@ViewById public TextView intro,title;
	private CourseZJAdapter courseAdapter;
	@ViewById public View loading,box;
	/**
	 * Filled by getData and shared with CourseDetailsActivity through app.setArtList. The tap
	 * listener and opitionBtn index into it.
	 */
	private List<Artical> articalList = new ArrayList<Artical>();
	
	@AfterViews
	void init(){
		userService=new UserService(this);
		uid = app.getUserBean().getUserid();
		String content = this.getIntent().getStringExtra("content");
		Gson gson = new Gson();
		Artical artical = NBSGsonInstrumentation.fromJson(gson, content, Artical.class);
		img.setDefaultImageResId(R.mipmap.icon_touxiang);
		img.setErrorImageResId(R.mipmap.icon_touxiang);
		img.setImageUrl(artical.getImg(), imageLoader);
		Log.d("内容",content);
		// Must happen before any chapter tap, because detailBG passes app.getChapterid() to
		// courseDetail.
		app.setChapterid(artical.getAid());
		getData(artical.getAid());
		joinCourse(artical.getAid());

	}
	
	/**
	 * Rows are appended to articalList without clearing it. The list is published through
	 * app.setArtList before the UI update. Unless data, its data and its rows are all non-null, the
	 * failure is told and the loading view ends.
	 */
	@Background
	void getData(String aid){
		DataTwo data;
		try {
			data = userService.coursezjList(aid);
			if(data!=null&&data.getData()!=null&&data.getData().getRows()!=null){
				// Each row becomes an Artical: id→aid, title→title, attends→pinglun,
				// classes→zuozhe, thumb→img, plus uuid and intro.
				for(Map<String, String> map : data.getData().getRows()){
					Artical artical=new Artical();
					artical.setAid(map.get("id"));
					artical.setTitle(map.get("title"));
					artical.setPinglun(map.get("attends"));
					artical.setZuozhe(map.get("classes"));
					artical.setImg(map.get("thumb"));
					artical.setUuid(map.get("uuid"));
					artical.setIntro(map.get("intro"));
					articalList.add(artical);
				}
				app.setArtList(articalList);
				getDataUI(data);
			}else{
				serError("加载数据失败",loading,box);
			}
		} catch (JSONException e) {
			// A JSONException is only printed. Neither getDataUI nor serError runs, so the loading
			// view stays.
			e.printStackTrace();
		}
	}
	
	@UiThread
	void getDataUI(DataTwo data){
		intro.setText(data.getData().getIntro());
		Log.d("articalList--",""+articalList);
		loading.setVisibility(View.GONE);
		box.setVisibility(View.VISIBLE);
		// The adapter and the tap listener use the same list, so a tapped position maps to its own
		// row.
		courseAdapter = new CourseZJAdapter(this,articalList,imageLoader);
		listView.setAdapter(courseAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				detailBG(articalList.get(position).getAid(),app.getChapterid());
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}
	
	@Background
	void detailBG(String cid,String chapterid){
		try {
			DataOne dat=userService.courseDetail(cid,chapterid);
			Log.d("data---kcdetail",""+dat);
			// A null result or status "0" counts as failure; any other status opens the detail.
			if(dat!=null&&dat.getStatus().equals("0")==false){
				detailUISuccess(dat);
			}else{
				detailUIError(dat);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null result (no answer) has no message of its own.
	 */
	@UiThread
	void detailUIError(DataOne dat){
		Toast.makeText(CourseListActivity.this,dat!=null?dat.getMsg():"加载数据失败", Toast.LENGTH_SHORT).show();
	}
	
	@UiThread
	void detailUISuccess(DataOne dat){
		Intent intent = new Intent();
		intent.setClass(this, CourseDetailsActivity_.class);
		Gson gson = new Gson();
		// The map is sent as JSON in "content" and parsed back into an Artical by
		// CourseDetailsActivity. That screen then splits its uuid, which therefore needs at least
		// 20 characters.
		Map<String, String> detail = dat.getData();
		intent.putExtra("content",NBSGsonInstrumentation.toJson(gson, detail));
		startActivity(intent);
	}
	
	@Background
	void joinCourse(String cid){
		try {
			// The result is ignored; only a JSONException is printed.
			userService.joinChapter(cid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Click(R.id.goback)
	void goBack(){
		finish();
	}
	
	/**
	 * Opens the first chapter; before the chapters have loaded, or when there are none, the tap
	 * does nothing.
	 */
	@Click(R.id.opitionBtn)
	void opitionBtn(){
		if(articalList.isEmpty()) return;
		detailBG(articalList.get(0).getAid(),app.getChapterid());
	}
}
