/*
 * Shows Artical entries as rows with a title, a read count and a comment count. Each row keeps its
 * three text views in a MyPeaseHolder tag, so reused rows skip the lookups. updateListView
 * replaces the list and redraws. The constructor and setter store the ArticalI callback, the
 * context and the ImageLoader, but getView uses none of them.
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
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.entity.MyPeaseHolder;

import java.util.ArrayList;
import java.util.List;

public class MyPeaseAdapter extends BaseAdapter {

    public List<Artical> list = new ArrayList<Artical>();

    private ArticalI articalI; // 接口回调
    private LayoutInflater inflater;
    private Context mcontext;
    private ImageLoader imageLoader;

    public ArticalI getArticalI() {
        return articalI;
    }

    public void setArticalI(ArticalI articalI) {
        this.articalI = articalI;
    }

    /**
     * Keeps the caller's list as is; it must not be null, since getCount calls size on it.
     */
    public void updateListView(List<Artical> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    /**
     * A null list keeps the empty default, so an empty screen shows zero rows instead of crashing.
     */
    public MyPeaseAdapter(Context mContext, List<Artical> list, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(mContext);

        if (list != null)
            this.list = list;
        this.mcontext = mContext;

        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when the list is replaced.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPeaseHolder holder = null;
        // The entry is fetched and logged on every bind, whether or not the row is reused.
        final Artical artical = list.get(position);
        Log.d("artical--", "" + artical);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mypease_item, null);
            holder = new MyPeaseHolder();
            holder.title = (TextView) convertView
                    .findViewById(R.id.title);
            holder.reads = (TextView) convertView.findViewById(R.id.reads);
            holder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
            convertView.setTag(holder);
        } else {
            holder = (MyPeaseHolder) convertView.getTag();
        }

        holder.title.setText(artical.getTitle());
        // Every field is set again on each bind, so a reused row shows no text from its earlier
        // entry.
        holder.reads.setText(artical.getReads());
        holder.pinglun.setText(artical.getPinglun());

        return convertView;
    }

}
