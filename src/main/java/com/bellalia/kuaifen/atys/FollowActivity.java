/*
 * Builds the user's set of followed tags in tag_group1, starting from the tags already followed.
 * Further picks come from recommendations in tag_group2, the user's own tags in tag_group3, or
 * results from SearchActivity_. Every shown tag carries a MyTag with its id and title, so ids
 * never have to be looked up by title. Loading runs as three independent @Background calls, each
 * handing its Data to a @UiThread method. The back button saves rather than just closing: it sends
 * the chosen ids behind a progress dialog and, on success, returns the selection.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.MyTag;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.MyTagContainerLayout;
import com.bellalia.kuaifen.tools.view.TagView;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DialogFactory;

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

@EActivity(R.layout.followtag)
public class FollowActivity extends BaseActivity implements
		TagView.OnTagClickListener {

	@ViewById
	public LinearLayout bbox;

	@ViewById
	public MyTagContainerLayout tag_group1;
	public boolean flag = false;

	@ViewById
	public MyTagContainerLayout tag_group2;

	@ViewById
	public MyTagContainerLayout tag_group3;

	@ViewById
	public LinearLayout searchBtn;

	private String uid;

	private UserService userService;

	@ViewById
	public TextView tagName;

	private int page = 1;

	private Dialog dialog;

	@AfterViews
	void init() {
		userService = new UserService(this);
		// Without a logged-in user the requests go out with an empty uid.
		uid = app.getUserBean() != null ? app.getUserBean().getUserid() : "";
		getTag(page);
		getMyTag();
		getUserTagBG();
		tag_group3.setOnTagClickListener(new TagView.OnTagClickListener() {
			@Override
			public void onTagClick(int position, String text) {
				List<MyTag> tagLists = tag_group1.getMyTags();
				// A pick is refused when tag_group1 already holds a tag with the same title. There
				// is no limit on how many tags are picked.
				boolean flag = false;
				for (MyTag myTag : tagLists) {
					if (myTag.getTitle().equals(
							tag_group3.getMyTag(position).getTitle())) {
						flag = true;
						break;
					}
				}
				if (flag) {
					Toast.makeText(FollowActivity.this, "该标签已添加！", Toast.LENGTH_LONG).show();
				} else {
					tag_group1.addTag(text, tag_group3.getMyTag(position));
				}
			}

			@Override
			public void onTagLongClick(int position, String text) {

			}
		});

		tag_group1.setOnTagClickListener(new TagView.OnTagClickListener() {
			@Override
			public void onTagClick(int position, String text) {
				// Picking copies rather than moves, so removing a tag here leaves its source group
				// unchanged.
				tag_group1.removeTag(position);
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

	@UiThread
	void getTagUI(Data data) {
		Log.d("data---", "" + data);
		if (data != null && data.getRows() != null && data.getRows().size() > 0) {
			List<Map<String, String>> list = data.getRows();
			List<String> recommendList = new ArrayList<String>();
			for (Map<String, String> map : list) {
				recommendList.add(map.get("title"));
				// addTag appends, so each refresh adds its page after the earlier ones instead of
				// replacing them.
				tag_group2.addTag(map.get("title"),
						new MyTag(map.get("id"), map.get("title")));
			}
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
			List<String> myList = new ArrayList<String>();
			for (Map<String, String> map : list) {
				myList.add(map.get("title"));
				tag_group3.addTag(map.get("title"),
						new MyTag(map.get("id"), map.get("title")));
			}
		}
	}

	@Click(R.id.backBtn)
	void goBack() {
		// Either branch creates a new dialog, so a repeated press closes the old one and shows a
		// fresh one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = DialogFactory.creatRequestDialog(this, "正在添加关注...");
		} else {
			dialog = DialogFactory.creatRequestDialog(this, "正在添加关注...");
		}
		dialog.show();

		List<MyTag> tags = tag_group1.getMyTags();
		addTag(tags);
	}

	@Background
	void addTag(List<MyTag> tags) {
		// Ids are joined with commas and the trailing comma is cut; for example, ids 4 and 9 give
		// "4,9" and an empty selection sends "".
		String tagids = "";
		for (MyTag myTag : tags) {
			tagids = tagids + myTag.getId() + ",";
		}
		if (tagids.length() != 0) {
			tagids = tagids.substring(0, tagids.length() - 1);
		}
		try {
			Data data = userService.addFocusTag(uid, tagids);
			addTagUI(data, tags);
		} catch (JSONException e) {
			e.printStackTrace();
			// addTagUI still runs with null so the dialog closes and the screen stays open.
			addTagUI(null, tags);
		}
	}

	@UiThread
	void addTagUI(Data data, List<MyTag> tagLst) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Only status "1" returns the selection under "data" with result code 100. Otherwise (also
		// for no answer, or one without a status) the dialog closes and the screen stays open.
		if (data != null && "1".equals(data.getStatus())) {
			Intent intent = new Intent();
			Gson gson = new Gson();
			intent.putExtra("data", gson.toJson(tagLst));
			setResult(100, intent);
			finish();
			Log.d("提示：", tagLst.toString());
		}
	}

	@Click(R.id.searchBtn)
	void goSearchTag() {
		Intent intent = new Intent();
		intent.setClass(this, SearchActivity_.class);
		startActivityForResult(intent, 100);
	}

	@Background
	void getUserTagBG() {
		try {
			Data data = userService.getFocusTags(uid);
			Log.d("json", "" + data);
			getUserTagUI(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@UiThread
	void getUserTagUI(Data data) {
		// Pre-fills tag_group1 with the tags already followed. These are added without the title
		// check used for clicks.
		if (data != null && data.getRows().size() > 0) {
			List<Map<String, String>> list = data.getRows();
			List<String> tagList = new ArrayList<String>();
			for (Map<String, String> map : list) {
				tagList.add(map.get("title"));
				tag_group1.addTag(map.get("title"),
						new MyTag(map.get("id"), map.get("title")));
			}
		}
	}

	/**
	 * Handles clicks in tag_group2, registered in getTagUI, with the same title check as the
	 * tag_group3 listener.
	 */
	@Override
	public void onTagClick(int position, String text) {
		List<MyTag> tagLists = tag_group1.getMyTags();
		boolean flag = false;
		for (MyTag myTag : tagLists) {
			if (myTag.getTitle().equals(
					tag_group2.getMyTag(position).getTitle())) {
				flag = true;
				break;
			}
		}
		if (flag) {
			Toast.makeText(this, "该标签已添加！", Toast.LENGTH_LONG).show();
		} else {
			tag_group1.addTag(text, tag_group2.getMyTag(position));
		}
	}

	@Override
	public void onTagLongClick(int position, String text) {

	}

	@Click(R.id.update)
	void update() {
		// page is raised before the call, so the first refresh asks for page 2 of 12.
		getTag(++page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches goSearchTag and the result code is not checked. Any returned
		// Intent is read as a JSON list of id/title maps, and each map's tag is added to
		// tag_group1 without the title check.
		if (requestCode == 100) {
			if (data != null) {
				Gson gson = new Gson();
				List<Map<String, String>> tagList = gson.fromJson(
						data.getStringExtra("data"),
						new TypeToken<List<Map<String, String>>>() {
						}.getType());
				for (Map<String, String> map : tagList) {
					tag_group1.addTag(map.get("title"),
							new MyTag(map.get("id"), map.get("title")));
				}
			}
		}
	}

}
