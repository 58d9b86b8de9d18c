/*
 * Backs a list view with Artical items, inflating artical_item rows and reusing recycled rows
 * through an ArticalHolder kept in each row's tag. Each bind fills the title, zuozhe, pinglun and
 * shoucang texts and loads two network images through the shared Volley ImageLoader, with a
 * placeholder while loading or on error. updateListView swaps in a new list and asks the view to
 * redraw.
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
import com.android.volley.toolbox.NetworkImageView;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.entity.ArticalHolder;
import com.bellalia.kuaifen.tools.view.NetCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticalAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 when the constructor is given null.
     */
    public List<Artical> list = new ArrayList<Artical>();
    private LayoutInflater inflater;
    private ArticalI articalI;
    private Context mcontext;
    private ImageLoader imageLoader;

    public ArticalI getArticalI() {
        return articalI;
    }

    public void setArticalI(ArticalI articalI) {
        this.articalI = articalI;
    }

    /**
     * A null list keeps the empty default; a non-null list is stored by reference, so later
     * changes the caller makes to it show up on the next redraw.
     */
    public ArticalAdapter(Context context, List<Artical> buildAtricalList,
                          ImageLoader mImageLoader) {
        inflater = LayoutInflater.from(context);
        if (buildAtricalList != null) {
            list = buildAtricalList;
        }
        mcontext = context;
        imageLoader = mImageLoader;
    }

    /**
     * Unlike the constructor this has no null guard, so the list passed in must be non-null before
     * the next getCount.
     */
    public void updateListView(List<Artical> list) {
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
        // The position serves as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        final ArticalHolder holder;
        final Artical artical = list.get(position);
        Log.d("artical--", artical + "");
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // once per inflated row, not once per bind.
        if (convertView != null) {
            view = convertView;
            holder = (ArticalHolder) view.getTag();
        } else {
            // Inflated without a parent, so the layout parameters on the row's root element in the
            // XML are not applied.
            view = inflater.inflate(R.layout.artical_item, null);
            holder = new ArticalHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
			holder.img = (NetworkImageView) view.findViewById(R.id.img);
			holder.touxiang = (NetCornerImageView) view
					.findViewById(R.id.touxiang);
			holder.zuozhe = (TextView) view.findViewById(R.id.zuozhe);
			holder.pinglun = (TextView) view.findViewById(R.id.pinglun);
			holder.shoucang = (TextView) view.findViewById(R.id.shoucang);
			view.setTag(holder);
		}
		holder.title.setText(artical.getTitle());
		holder.zuozhe.setText(artical.getZuozhe());
		holder.pinglun.setText(artical.getPinglun());
		holder.shoucang.setText(artical.getShoucang());
		// Default and error images are set before setImageUrl so they apply to this request; a
		// recycled row shows the placeholder rather than the previous item's picture while
		// loading.
		holder.img.setDefaultImageResId(R.mipmap.icon_touxiang);
		holder.img.setErrorImageResId(R.mipmap.icon_touxiang);
		holder.img.setImageUrl(artical.getImg(), imageLoader);
		holder.touxiang.setDefaultImageResId(R.mipmap.icon_touxiang);
		holder.touxiang.setErrorImageResId(R.mipmap.icon_touxiang);
		// avatar paths are relative to the server root
		holder.touxiang.setImageUrl("http://www.app-server.example"
				+ artical.getTouxiang(), imageLoader);

		return view;
	}
}
