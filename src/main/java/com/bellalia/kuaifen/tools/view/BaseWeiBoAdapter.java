/*
 * Keeps the list it is given, not a copy, and answers the count and items from it; subclasses
 * supply getView.
 */
package com.bellalia.kuaifen.tools.view;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the views.
 */
public abstract class BaseWeiBoAdapter<T> extends BaseAdapter {

	protected Activity context;
	private List<T> datas;

	public BaseWeiBoAdapter(Activity context, List<T> datas) {
		this.context = context;
		this.datas = datas;
	}

	public List<T> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}
}
