/*
 * Shows each map's "title" as a tag row and records the map's "id" on the row's TagHolder. Each
 * bound map is logged as JSON. A null list at construction leaves an empty list, so the adapter
 * shows no rows.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.TagHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagAdapter extends BaseAdapter 
{
	public List<Map<String, String>> list = new ArrayList();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private HufenImpl hufenImpl;
	
	public TagAdapter(Context context,List<Map<String, String>> list)
	{
		this.inflater = LayoutInflater.from(context);
		// Without this check, a null argument would replace the default list, and getCount would
		// then fail.
		if (list!=null)
		{
			this.list = list;
		}
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
			TagHolder tagHolder;
			// Views are inflated only for a new row. A recycled row reuses the TagHolder kept in
			// its tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.tag_item, null);
				tagHolder = new TagHolder();
				tagHolder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(tagHolder);
			} else {
				tagHolder = (TagHolder) convertView.getTag();
			}
			
			Map<String, String> map = list.get(position);

			tagHolder.name.setText(map.get("title"));
			// Set on every bind, so a recycled row's holder carries the id of the map it now
			// shows, not the one it showed before.
			tagHolder.setId(map.get("id"));
			Log.d("标签map",new Gson().toJson(map)+"");
		return convertView;
	}
}
