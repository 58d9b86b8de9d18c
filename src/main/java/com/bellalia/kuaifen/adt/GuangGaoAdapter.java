/*
 * Backs a list of Artical items in guanggao_item rows, each with title, reads and nums texts and
 * one image loaded by Picasso, reusing a GuangGaoHolder cached in the view tag. On each bind the
 * holder also records the item's href, so code reading a row's tag can get that link.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.entity.GuangGaoHolder;

import java.util.ArrayList;
import java.util.List;

public class GuangGaoAdapter extends BaseAdapter {

    /**
     * Starts empty so a null list from the constructor gives a count of 0.
     */
    public List<Artical> list = new ArrayList<Artical>();
    private LayoutInflater inflater;
    private Context mcontext;
    private ImageLoader imageLoader;
    private ArticalI articalI;

    public ArticalI getArticalI() {
        return articalI;
    }

    public void setArticalI(ArticalI articalI) {
        this.articalI = articalI;
    }

    public GuangGaoAdapter(Context context, List<Artical> buildAtricalList,
                           ImageLoader mImageLoader) {
        inflater = LayoutInflater.from(context);
        if (buildAtricalList != null) {
            list = buildAtricalList;
        }
        mcontext = context;
        imageLoader = mImageLoader;
    }

    /**
     * Stores the list without a null check, so it must be non-null before the next getCount.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        final GuangGaoHolder holder;
        final Artical artical = list.get(position);
        Log.d("artical--", artical + "");
        if (convertView != null) {
            view = convertView;
            holder = (GuangGaoHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.guanggao_item, null);
            holder = new GuangGaoHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.reads = (TextView) view.findViewById(R.id.reads);
            holder.nums = (TextView) view.findViewById(R.id.nums);
            holder.imgs = (ImageView) view.findViewById(R.id.imgs);
            view.setTag(holder);
        }
        holder.title.setText(artical.getTitle());
        holder.reads.setText(artical.getReads());
        // The nums view is filled from the item's shoucang value.
        holder.nums.setText(artical.getShoucang());
        // Set on every bind, recycled rows included, so the holder's href belongs to the item now
        // shown.
        holder.setHref(artical.getHref());
        // Picasso cancels an earlier load into the same ImageView, so a recycled row does not get
        // a late image for its old item; the placeholder shows until the new image arrives.
        Picasso.with(mcontext).load(artical.getImg())
                .placeholder(R.mipmap.icon_touxiang).into(holder.imgs);
        return view;
    }
}
