/*
 * A screen for publishing a post with text, tags, images, a bean reward and optional pinning. At
 * setup it loads the bean balance and pin quota in the background. Send checks the inputs, shows a
 * progress dialog and uploads each picked image to Qiniu. Once every key has come back, or at once
 * when there are no images, it posts the topic with up to three tag ids. Tags come back from
 * EditTagActivity under request 100. Every result, success or failure, returns to the UI thread
 * through sendTopicUI.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DialogFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.widget.MultiPickResultView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.addquan)
public class AddQuanActivity extends BaseActivity implements TagView.OnTagClickListener
{
	@ViewById
	public View zhiding_has;
	@ViewById
	public View zhiding_no;
	@ViewById
	public EditText content, zongdou, jiage;
	@ViewById
	public ImageView add;
	@ViewById
	public TextView send, tagflag, dounum, bbs_sheng, bbs_top_price, bbs_top_day,
			num;
	@ViewById
	public MultiPickResultView recycler_view;
	/**
	 * Local paths of the images to upload. Its size is the number of keys the upload callbacks
	 * wait for before posting.
	 */
	public ArrayList<String> pathslook=new ArrayList<String>();
	@ViewById
	public CheckBox check;
	@ViewById
	public TagContainerLayout tag_group;
	/**
	 * Maps with "id" and "title". They are sent to the tag editor as JSON and replaced by its
	 * result. Only the first three ids are posted.
	 */
	private List<Map<String, String>> tagList = new ArrayList<Map<String, String>>();
	private UploadManager uploadManager;
	private String uptoken;
	private Dialog dialog;
	/**
	 * Uploaded Qiniu keys, each followed by ";". The upload callbacks fill it, and addTopicData
	 * strips the last ";".
	 */
	String imgList = "";
	private String uid;
	private UserService userService;
	/**
	 * Pin flag sent with the post: "1" while the check box is ticked, "0" otherwise.
	 */
	private String istop="0";
	/**
	 * Bean balance as text, used by goSend's balance check. It stays "0" if the balance never
	 * loads.
	 */
	private String nowdou="0";
	private int imgnum=0;

	@AfterViews
	void init()
	{
		userService=new UserService(this);
		recycler_view.init(AddQuanActivity.this, 1, null);
		// The user id is used both in image key names and as the poster id in addTopicNew.
		uid = app.getUserBean().getUserid();
		content.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				int editStart = content.getSelectionStart();
				int editEnd = content.getSelectionEnd();
				// Example: typing a 501st character at the end gives start = end = 501. Deleting
				// 500..501 leaves 500 characters. The setText call runs this watcher again, and at
				// 500 characters it only updates the counter.
				if (s.length() > 500)
				{
					Toast.makeText(getApplicationContext(),"你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
					s.delete(editStart - 1, editEnd);
					content.setText(s);
				}
				num.setText(s.length() + "/500");
			}
		});
		tag_group.setOnTagClickListener(this);
		Configuration config = new Configuration.Builder().chunkSize(256 * 1024) // 分片上传时，每片的大小。
				.putThreshhold(512 * 1024) // 启用分片上传阀值。
				.connectTimeout(10) // 链接超时。
				.responseTimeout(60) // 服务器响应超时。
				.zone(Zone.zone0) // 设置七牛云存储空间
				.build();
		// One UploadManager is built per screen and reused for every image of every send.
		uploadManager = new UploadManager(config);
		queryInit();
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					istop="1";
				}else {
					istop="0";
				}
			}
		});
	}
	/**
	 * The bean data is fetched off the UI thread and applied by queryInitUI. nowdou caches the
	 * balance for the check in goSend; it reads "0" until the balance has come.
	 */
	@Background
	void queryInit(){
		Data data=userService.getBeans(1);
		queryInitUI(data);
	}
	@UiThread
	void queryInitUI(Data data){
		// When data is null, nowdou stays "0". Every reward then fails goSend's balance check,
		// because a reward must be at least 20.
		if (data!=null)
		{
			dounum.setText("您还有" + data.getBean() + "个快豆");
			nowdou=data.getBean();
			
			Log.d("-data.getBbs_top_used()", data.getBbs_top_used()+"");
			// When the used count reaches the total, the no-quota view replaces the pin options.
			// Otherwise it shows total minus used, e.g. total 3 and used 1 shows 2.
			if (Integer.parseInt(data.getBbs_top_total())<=Integer.parseInt(data.getBbs_top_used()))
			{
				zhiding_no.setVisibility(View.VISIBLE);
				zhiding_has.setVisibility(View.GONE);
			}else {
				bbs_sheng.setText(Integer.parseInt(data.getBbs_top_total())-Integer.parseInt(data.getBbs_top_used())+"");
			}
			bbs_top_price.setText(data.getBbs_top_price());
			bbs_top_day.setText(data.getBbs_top_day());
		}
	}
	@Click(R.id.top_back)
	void goBack()
	{
		finish();
	}

	@Click(R.id.add_tag)
	void goAddTag()
	{
		Intent intent = new Intent();
		intent.setClass(this, EditTagActivity_.class);
		// The current tags go to the editor so it starts from them. Its result comes back to
		// onActivityResult with request code 100.
		intent.putExtra("data", new Gson().toJson(tagList));
		startActivityForResult(intent, 100);
	}

	@Click(R.id.send)
	void goSend()
	{
		// The checks run in order and the first that fails shows its message and stops the send.
		// Example: a reward of 30 with a price of 7 passes the earlier checks, but 30 % 7 = 2, so
		// it is rejected. A reward of 35 with a price of 7 passes.
		if (content.length() <= 0)
		{
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_LONG).show();
		}else if(zongdou.length()<=0){
			Toast.makeText(this, "悬赏豆总数不能为空！", Toast.LENGTH_LONG).show();
		}else if(zongdou.getText().toString().equals("0")){
			Toast.makeText(this, "悬赏豆总数不能为0！", Toast.LENGTH_LONG).show();
		}else if(Integer.parseInt(zongdou.getText().toString())<20){
			Toast.makeText(this, "悬赏豆总数不能少于20！", Toast.LENGTH_LONG).show();
		}else if(Integer.valueOf(zongdou.getText().toString())>Integer.valueOf(nowdou)){
			Toast.makeText(this, "您没有那么多豆哦！", Toast.LENGTH_LONG).show();
		}else if(jiage.length()<=0){
			Toast.makeText(this, "悬赏价格不能为空！", Toast.LENGTH_LONG).show();
		}else if(jiage.getText().toString().equals("0")){
			Toast.makeText(this, "悬赏价格不能为0！", Toast.LENGTH_LONG).show();
		}else if(Integer.parseInt(jiage.getText().toString())<5){
			Toast.makeText(this, "悬赏价格不能少于5！", Toast.LENGTH_LONG).show();
		}
		else if (Integer.valueOf(zongdou.getText().toString()) % Integer.valueOf(jiage.getText().toString()) != 0 )
		{
			Toast.makeText(this, "悬赏豆总数必须是悬赏价格的整数倍！", Toast.LENGTH_LONG).show();
		}else
		{
			// Any earlier dialog is dismissed first, so only one progress dialog is ever showing.
			if (dialog != null)
			{
				dialog.dismiss();
				dialog = DialogFactory.creatRequestDialog(this, "正在发布...");
			} else
			{
				dialog = DialogFactory.creatRequestDialog(this, "正在发布...");
			}
			dialog.show();
			// sendTopic runs in the background and returns at once. The dialog stays up until
			// sendTopicUI dismisses it.
			sendTopic();
		}

	}

	@UiThread
	public void sendTopicUI(Data data)
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
		// Status "1" closes the screen. Any other status, including the "0" made for a failed
		// image upload, shows the message and keeps the inputs so the user can send again.
		if (data.getStatus().equals("1"))
		{
			Toast.makeText(this, "发布成功！", Toast.LENGTH_LONG).show();
			finish();
		} else
		{
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_LONG).show();
		}
	}

	@Background
	public void sendTopic()
	{
		upLoadImg();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for every request code, so the photo list is refreshed from recycler_view
		// whenever any started activity returns.
		this.pathslook=recycler_view.getPhotos();
		recycler_view.onActivityResult(requestCode, resultCode, data);
		// The editor's result replaces tagList entirely. The tag views are rebuilt from the
		// titles, and the "no tags" hint shows only when the list is empty.
		if (requestCode == 100 && data != null)
		{
			Gson gson = new Gson();
			String json = data.getStringExtra("data");
			List<Map<String, String>> tags = gson.fromJson(json,
					new TypeToken<List<Map<String, String>>>()
					{
					}.getType());
			tag_group.removeAllTags();
			tagList = tags;
			for (Map<String, String> map : tags)
			{
				tag_group.addTag(map.get("title"));
			}
			if (tags.size() > 0)
			{
				tagflag.setVisibility(View.GONE);
			} else
			{
				tagflag.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onTagClick(int position, String text)
	{
		// Tapping any tag opens the editor with the whole list rather than acting on that one tag.
		goAddTag();
	}

	@Override
	public void onTagLongClick(int position, String text)
	{
	}

	@Background
	public void upLoadImg()
	{
		// One token is fetched per send and shared by every image in it.
		final String token = userService.getQnToken();
		// Keys of an earlier send that failed are not carried into this one.
		imgList = "";
		UploadOptions opts = new UploadOptions(null, null, false, new UpProgressHandler()
		{
			public void progress(String key, double percent)
			{
			}
		}, null);
		for (int i = 0; i < pathslook.size(); i++)
		{
			// The index is added after the time so that images started in the same millisecond get
			// different keys. Example: uid "7", time 1000 and index 2 give "7_bbs_10002.jpg".
			final String imgName = uid + "_bbs_" + System.currentTimeMillis() + i + ".jpg";
			// put only starts the upload. Results arrive later in the completion handler, in any
			// order.
			uploadManager.put(pathslook.get(i), imgName, token,
					new UpCompletionHandler()
					{
						@Override
						public void complete(String key, ResponseInfo info, JSONObject res)
						{
							// A 614 status is counted as uploaded, the same as OK. Each uploaded
							// key is appended with a trailing ";". A failed image ends the send
							// with a message, so it can be tried again.
							if (info.isOK()||info.statusCode==614)
							{
								imgList= imgList + key + ";";
							} else
							{
								Data failed = new Data();
								failed.setStatus("0");
								failed.setMsg("图片上传失败，请重试");
								sendTopicUI(failed);
								return;
							}
							Log.d("长度--ResponseInfo-", info+"");
							Log.d("长度--1-", imgList+"");
							Log.d("长度--2-", pathslook.size()+"");
							// Publish once every selected image has been uploaded
							if (imgList.split(";").length==pathslook.size())
							{
								// Example with 3 images: "a;b;c;" splits into 3 entries, because
								// split drops the trailing empty string. That equals
								// pathslook.size(), so the post goes out once.
								addTopicData();
							}
						}
					}, opts);
		}
		// With no images the loop starts no uploads, so the post is sent here with an empty
		// imgList.
		if (pathslook.size() == 0)
		{
			addTopicData();
		}
	}

	@Background
	public void addTopicData()
	{

		try
		{
			String tag1="";
			String tag2="";
			String tag3="";
			// The first three tags fill tag1 to tag3 in order. Any tag beyond the third is
			// ignored, and missing ones stay "".
			for (int i = 0; i < tagList.size(); i++)
			{
				if (i==0)
				{
					tag1=tagList.get(i).get("id");
				}else if (i==1)
				{
					tag2=tagList.get(i).get("id");
				}else if (i==2)
				{
					tag3=tagList.get(i).get("id");
				}
			}
			Log.d("提示1", tag1);
			Log.d("提示2", tag2);
			Log.d("提示3", tag3);
			// Removes the trailing ";", e.g. "a;b;" becomes "a;b". An empty list stays "".
			if (imgList.length() > 0)
			{
				imgList = imgList.substring(0, imgList.length() - 1);
			}
			// The server's reply goes straight to sendTopicUI, which decides between closing the
			// screen and showing the message.
			Data data=userService.addTopicNew(content.getText().toString(),tag1, tag2, tag3, uid, imgList, zongdou.getText().toString(), jiage.getText().toString(), istop);
			Log.d("one---faquan--data", data+"");
			sendTopicUI(data);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
