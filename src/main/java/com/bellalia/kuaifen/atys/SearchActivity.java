/*
 * Searches tags by keyword for the logged-in user and returns the rows the user checked. goSearch
 * shows the spinner and starts searchBG, which calls UserService.searchTag off the UI thread and
 * hands the Data to searchUI to rebuild the adapter from its rows. Pressing back filters list and
 * returns it to the caller as JSON.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.SearchAdapter;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.PullableListView;
import com.bellalia.kuaifen.utils.Data;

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

@EActivity(R.layout.search)
@NBSInstrumented
public class SearchActivity extends BaseActivity {

	private String uid;
	private UserService userService = new UserService();
	/**
	 * Current result rows; replaced on each successful search and scanned by goBack for checked
	 * entries.
	 */
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	@ViewById
	public EditText key;
	@ViewById
	public PullableListView listView;
	@ViewById
	public TextView search;
	@ViewById
	public ProgressBar loading;
	private SearchAdapter searchAdapter;
	
	@AfterViews
	void init(){
		// Read once when views are bound; every search sends this user id.
		uid = app.getUserBean().getUserid();
	}
	
	@Background
	void searchBG(){
		String keys = key.getText().toString();
		try {
			Data data = userService.searchTag(uid, keys);
			searchUI(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	void searchUI(Data data){
		loading.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// No answer: the rows shown before stay.
		if (data == null) {
			Toast.makeText(SearchActivity.this, "加载数据失败", Toast.LENGTH_LONG).show();
			return;
		}
		list = data.getRows();
		searchAdapter = new SearchAdapter(this, list);
		listView.setAdapter(searchAdapter);
	}
	
	@Click(R.id.go_back)
	void goBack(){
		Log.d("list---", list.toString());
		List<Map<String, String>> nowList = new ArrayList<Map<String,String>>();
		for(Map<String, String> map : list){
			// A row counts only if its checked value is the string 1; rows without the key are
			// skipped.
			if(map.get("checked") != null && map.get("checked").equals("1")){
				nowList.add(map);
			}
		}
		Intent intent = new Intent(); 
		Gson gson = new Gson();    
		intent.putExtra("data", gson.toJson(nowList));
		// Result code 100, with extra data holding the JSON array, which is [] when no row is
		// checked.
		setResult(100, intent);
		finish();
	}
	
	@Click(R.id.search)
	void goSearch(){
		// An empty keyword is refused before any loading views change.
		if(key.getText().length()<=0){
			Toast.makeText(SearchActivity.this, "请输入关键字", Toast.LENGTH_LONG).show();
		}else{
			loading.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			searchBG();
		}
	}
	
}
