/*
 * Fills ListView rows of the recommend_item layout with a title and a rounded image for each
 * Recommend entry, reusing a RecommendHolder kept in each row's tag. Images load through the
 * Volley ImageLoader given at construction. updateListView swaps in a new list and asks the view
 * to redraw.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Recommend;
import com.bellalia.kuaifen.entity.RecommendHolder;
import com.bellalia.kuaifen.tools.view.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {


	/**
	 * Held by reference from the constructor or from updateListView; it must not be null, since
	 * getCount reads its size.
	 */
	public List<Recommend> list;
	private LayoutInflater inflater;
    private Context mContext;

	private ImageLoader imageLoader;


	public RecommendAdapter(Context context,
			List<Recommend> list,ImageLoader imageLoader) {
		super();
		this.inflater = LayoutInflater.from(context);
        this.mContext=context;
		this.list = list;
		this.imageLoader=imageLoader;
	}

	/*
	 * 刷新列表
	 */
	public void updateListView(List<Recommend> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before any view work, so a position outside the list throws here.
		Recommend cell = list.get(position);
        System.out.println("adapterList---"+list);
        System.out.println("recommend---"+cell);
		RecommendHolder recommendHolder;
		// convertView为null的时候初始化convertView。
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recommend_item, null);
			recommendHolder = new RecommendHolder();
			recommendHolder.img = (RoundedImageView) convertView.findViewById(R.id.img);
			recommendHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(recommendHolder);
		} else {
			// A recycled row reuses the holder from its tag, so findViewById runs only once per
			// row.
			recommendHolder = (RecommendHolder) convertView.getTag();
		}

		recommendHolder.title.setText(cell.getTitle());
		// Placeholder and error images are set before the URL, so the default shows while loading
		// and after a failed load.
		recommendHolder.img.setDefaultImageResId(R.mipmap.icon_touxiang);
		recommendHolder.img.setErrorImageResId(R.mipmap.icon_touxiang);

		// The image URL is passed as stored, with no base address added.
		recommendHolder.img.setImageUrl(cell.getImg(),imageLoader);

		return convertView;
	}

}
