/*
 * Shows a list of backup records, each row with the title prefixed by "备份_", its creation time, a
 * restore button and a delete button. Both buttons forward to the RestoreImpl callback: restore
 * passes the record's title and delete passes its id. The listeners read the callback when tapped,
 * so setRestoreImpl must be called before the user taps a button.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.BackInfoHolder;
import com.bellalia.kuaifen.tools.dborm.bean.BackInfo;

import java.util.List;

public class RestoreAdapter extends BaseAdapter 
{
	public List<BackInfo> list;
	private Context mContext;
	private LayoutInflater inflater;
	private RestoreImpl restoreImpl;
	public RestoreImpl getRestoreImpl()
	{
		return restoreImpl;
	}

	public void setRestoreImpl(RestoreImpl restoreImpl)
	{
		this.restoreImpl = restoreImpl;
	}
	public RestoreAdapter(Context context,List<BackInfo> list)
	{
		this.inflater = LayoutInflater.from(context);
		mContext = context;
		this.list = list;
	}
	/**
	 * Swaps in a new list reference and notifies the ListView, which then calls getCount and
	 * getView again for the rows it shows.
	 */
	public void updateListView(List<BackInfo> list){
		this.list = list;
	    notifyDataSetChanged();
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
		// The id is only the row index, so after updateListView the same id can name a different
		// record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final BackInfo backInfo = list.get(position);
		BackInfoHolder backInfoHolder;
		// Views are inflated and looked up only for a new row. A recycled row gets its holder back
		// from the tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.backinfo, null);
			backInfoHolder = new BackInfoHolder();
			backInfoHolder.title = (TextView) convertView.findViewById(R.id.title);
			backInfoHolder.create_time  = (TextView) convertView.findViewById(R.id.create_time);
			backInfoHolder.preciseBtn  = (Button) convertView.findViewById(R.id.preciseBtn);
			backInfoHolder.deleteBtn  = (Button) convertView.findViewById(R.id.deleteBtn);
			convertView.setTag(backInfoHolder);
		} else {
			backInfoHolder = (BackInfoHolder) convertView.getTag();
		}

		backInfoHolder.title.setText("备份"+"_"+backInfo.getTitle());//名称
		backInfoHolder.create_time.setText(backInfo.getCreate_time());//时间
	
		// Listeners are set again on every bind. This way a recycled row's buttons act on the
		// record now bound, which the final backInfo captures, not on the record it showed before.
		backInfoHolder.preciseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restoreImpl.callBack(backInfo.getTitle());
				
			}
		});
		backInfoHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				restoreImpl.deleteBack(backInfo.getId());
			}
		});
		return convertView;
	}
	
}
