/*
 * Lets the user pick an industry from a fixed list of nine names and returns the choice to the
 * calling activity. The names are wrapped as single-key maps so a SimpleAdapter can show them.
 * Tapping a row returns result code 1 with the name in the "hangye" extra, and the back button
 * returns the same code with an empty extra.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.hangye)
class HangyeActivity extends BaseActivity {
	@ViewById
	ListView listview;

	/**
	 * One map per entry in arr, each holding just the "name" key that the SimpleAdapter binds to
	 * R.id.name.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private List<String> arr = Arrays.asList("护肤彩妆", "减肥塑身", "鞋帽箱包",
			"食品保健", "电子数码", "母婴亲子", "男装女装", "生活服务", "综合其它");

	@AfterViews
	void init() {
		for (String hangye : arr) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", hangye);
			list.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, list,
				R.layout.hangye_item, new String[] { "name" },
				new int[] { R.id.name });
		listview.setAdapter(simpleAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Rows are in the same order as list, so position indexes it directly; for
				// example, tapping the first row returns the first name in arr.
				Map<String, String> map = list.get(position);
				Intent data = new Intent();
				data.putExtra("hangye", map.get("name"));
				// Result code 1 is used for both a pick and a cancel; only the "hangye" extra
				// tells them apart.
				setResult(1, data);
				finish();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	@Click(R.id.goBack)
	public void goBack() {
		Intent data = new Intent();
		// An empty extra instead of no extra, so callers reading "hangye" get a non-null string in
		// both cases.
		data.putExtra("hangye", "");
		setResult(1, data);
		finish();
	}
}
