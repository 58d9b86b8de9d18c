/*
 * Lists the names from the cities string array and returns the tapped name to the calling activity
 * as a result. Back, or leaving any other way, finishes with no result set, so the caller sees a
 * cancel.
 */
package com.bellalia.kuaifen.atys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellalia.kuaifen.R;

/**
 * 选择城市: a list of cities; the tapped one goes back to the caller under "CITYNAME".
 */
public class CityPickerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_picker);
		findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Kept final so that the click listener can index the same array the adapter shows.
		final String[] cities = getResources().getStringArray(R.array.cities);
		ListView list = (ListView) findViewById(R.id.listview);
		// Reuses the hangye_item row layout, which must contain a TextView with id name for
		// ArrayAdapter to fill.
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.hangye_item, R.id.name, cities));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions match array indices one to one, because the adapter is built
				// straight from this array.
				setResult(RESULT_OK, new Intent().putExtra("CITYNAME", cities[position]));
				finish();
			}
		});
	}
}
