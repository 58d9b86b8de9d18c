/*
 * Shows each map's "title" next to a checkbox. A tap on the box writes "1" (checked) or "2"
 * (unchecked) back into that same map under "checked". The caller's list therefore holds the
 * selections once the user is done.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.SearchHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAdapter extends BaseAdapter 
{
	public List<Map<String, String>> list = new ArrayList();
	private LayoutInflater inflater;
	private Context mcontext;
	private HufenImpl hufenImpl;
	public HufenImpl getHufenImpl()
	{
		return hufenImpl;
	}

	public void setHufenImpl(HufenImpl hufenImpl)
	{
		this.hufenImpl = hufenImpl;
	}
	public SearchAdapter(Context context,List<Map<String, String>> list)
	{
		this.inflater = LayoutInflater.from(context);
		// When the list is null, the field keeps its empty ArrayList, so getCount returns 0 and
		// does not throw.
		if (list!=null)
		{
			this.list = list;
		}
		mcontext = context;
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
		// Final so the click listener below can write into this row's map.
		final Map<String, String> map = list.get(position);
		SearchHolder searchHolder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.search_item, null);
			searchHolder = new SearchHolder();
			searchHolder.title = (TextView) convertView.findViewById(R.id.title);
			searchHolder.checked  = (CheckBox) convertView.findViewById(R.id.checked);
			convertView.setTag(searchHolder);
		} else {
			searchHolder = (SearchHolder) convertView.getTag();
		}


		searchHolder.title.setText(map.get("title"));
		// The box shows this row's own stored value, also in a recycled view.
		searchHolder.checked.setChecked("1".equals(map.get("checked")));
	
		// An OnClickListener only fires on user taps, so the setChecked call above does not write
		// back into the map. Any stored value other than "1", such as "2" or a missing key, shows
		// as unchecked. The listener is replaced on each bind, so a recycled box writes to the map
		// of the row it now shows.
		searchHolder.checked.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked())
				{
					map.put("checked", "1");
				}else {
					map.put("checked", "2");
				}
				
			}
		});
		
		
		return convertView;
	}
	
}
