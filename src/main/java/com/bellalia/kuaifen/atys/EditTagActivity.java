/*
 * Lets the user pick at most three tags and return them with their ids. The tags come from two
 * sources: recommended tags in tag_group2 and the user's own tags in tag_group3, and picking one
 * moves it into tag_group1. Each @Background method calls UserService off the main thread and
 * hands its Data or JSON to a @UiThread method that updates the views. tagList gathers every
 * id/title map loaded or created, so goBtn can turn the picked titles back into maps.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.gson.Gson;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.edittag)
public class EditTagActivity extends BaseActivity implements
		TagView.OnTagClickListener {

	@ViewById
	public LinearLayout bbox;

	@ViewById
	public EditText tagName;

	@ViewById
	public TagContainerLayout tag_group1;
	/**
	 * Stays false while tag_group1 shows only its placeholder. The first pick sets it, clears the
	 * placeholder and switches tag_group1 to the normal tag colours, so this happens once.
	 */
	public boolean flag = false;

	@ViewById
	public TagContainerLayout tag_group2;

	@ViewById
	public TagContainerLayout tag_group3;

	private String uid;

	private UserService userService;

	private int page = 1;

	@AfterViews
	void init() {
		userService = new UserService(this);
		uid = app.getUserBean().getUserid();
		// Placeholder text, not a real tag, removed on the first pick.
		tag_group1.setTags("可添加三个");
		getTag(page);
		getMyTag();
		tag_group3.setOnTagClickListener(new TagView.OnTagClickListener() {
			@Override
			public void onTagClick(int position, String text) {
				if (!flag) {
					flag = true;
					tag_group1.removeAllTags();
					tag_group1.setTagBorderColor(getResources().getColor(
							R.color.tag_border_color));
					tag_group1.setTagBackgroundColor(getResources().getColor(
							R.color.tag_background_color));
				}
				// The count is checked after the placeholder is cleared, so the placeholder never
				// counts toward the three. On a fourth pick the tag stays where it was.
				if (tag_group1.getTags().size() >= 3) {
					Toast.makeText(EditTagActivity.this, "最多添加三个标签", Toast.LENGTH_LONG).show();
				} else {
					tag_group3.removeTag(position);
					tag_group1.addTag(text);
				}
			}

			@Override
			public void onTagLongClick(int position, String text) {

			}
		});

		tag_group1.setOnTagClickListener(new TagView.OnTagClickListener() {
			@Override
			public void onTagClick(int position, String text) {
				// The tag goes back to whichever source list holds its title, own tags first. A
				// title in neither list, such as one created through addTagBG, is only removed.
				tag_group1.removeTag(position);
				if (myList.contains(text)) {
					tag_group3.addTag(text);
				} else if (recommendList.contains(text)) {
					tag_group2.addTag(text);
				}
			}

			@Override
			public void onTagLongClick(int position, String text) {

			}
		});
	}

	@Background
	void getTag(int page) {
		try {
			Data data = userService.getTag(uid, page, 12);
			getTagUI(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Never cleared, so maps from every page stay here and a pick from an earlier recommendation
	 * page still resolves to its id.
	 */
	public List<Map<String, String>> tagList = new ArrayList<Map<String, String>>();

	public List<String> myList = new ArrayList<String>();

	public List<String> recommendList = new ArrayList<String>();

	@UiThread
	void getTagUI(Data data) {
		if (data != null && data.getRows() != null && data.getRows().size() > 0) {
			List<Map<String, String>> list = data.getRows();
			recommendList = new ArrayList<String>();
			for (Map<String, String> map : list) {
				recommendList.add(map.get("title"));
				tagList.add(map);
			}
			// setTags replaces the shown recommendations with the latest page. recommendList is
			// replaced too, so only titles from that page return to tag_group2.
			tag_group2.setTags(recommendList.toArray(new String[0]));
			tag_group2.setOnTagClickListener(this);
		}
	}

	@Background
	void getMyTag() {
		try {
			Data data = userService.getMyTag(uid);
			getMyTagUI(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@UiThread
	void getMyTagUI(Data data) {
		if (data != null && data.getRows() != null && data.getRows().size() > 0) {
			List<Map<String, String>> list = data.getRows();
			myList = new ArrayList<String>();
			for (Map<String, String> map : list) {
				myList.add(map.get("title"));
				tagList.add(map);
			}
			String[] tags = myList.toArray(new String[1]);
			tag_group3.setTags(tags);
		}
	}

	@Click(R.id.backBtn)
	void goBack() {
		finish();
	}

	@Click(R.id.goBtn)
	void goBtn() {

		List<Map<String, String>> tagLst = new ArrayList<Map<String, String>>();
		List<String> tags = tag_group1.getTags();
		// Matching is by title. For example, picks "a" and "b" yield their two maps, sent as a
		// JSON array under "data" with result code 100.
		for (Map<String, String> map : tagList) {
			if (tags.contains(map.get("title"))) {
				tagLst.add(map);
			}
		}
		Intent intent = new Intent();
		Gson gson = new Gson();
		intent.putExtra("data", gson.toJson(tagLst));
		setResult(100, intent);
		finish();
		Log.d("提示：", tagLst.toString());

	}

	@Click(R.id.addTagBtn)
	void goAddTag() {
		if (tagName.getText().length() <= 0) {
			Toast.makeText(this, "请填写标签名称！", Toast.LENGTH_LONG).show();
		} else {
			addTagBG();
		}

	}

	@Background
	void addTagBG() {
		try {
			JSONObject json = userService.addTag(uid, tagName.getText()
					.toString());
			Log.d("json", "" + json);
			addTagUI(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@UiThread
	void addTagUI(JSONObject json) {
		try {
			// Only status "1" counts as success. The returned tagid becomes the map's id so goBtn
			// can send it back.
			if (json.getString("status").equals("1")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", json.getString("tagid"));
				map.put("title", tagName.getText().toString());
				tagList.add(map);
				tag_group3.addTag(tagName.getText().toString());
				Toast.makeText(this, "添加标签成功！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "添加标签失败！", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles clicks in tag_group2, registered in getTagUI, with the same placeholder and limit
	 * rules as the tag_group3 listener.
	 */
	@Override
	public void onTagClick(int position, String text) {
		if (!flag) {
			flag = true;
			tag_group1.removeAllTags();
			tag_group1.setTagBorderColor(getResources().getColor(
					R.color.tag_border_color));
			tag_group1.setTagBackgroundColor(getResources().getColor(
					R.color.tag_background_color));
		}
		if (tag_group1.getTags().size() >= 3) {
			Toast.makeText(this, "最多添加三个标签", Toast.LENGTH_LONG).show();
		} else {
			tag_group2.removeTag(position);
			tag_group1.addTag(text);
		}

	}

	@Override
	public void onTagLongClick(int position, String text) {

	}

	@Click(R.id.update)
	void update() {
		// page is raised before the call, so the first refresh asks for page 2 of 12 tags.
		getTag(++page);
	}

}
