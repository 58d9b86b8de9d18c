/*
 * Shows a list of Hufen entries as rows with an avatar, a username and a checkbox, and reports
 * each checkbox tap to the HufenImpl callback. A tap also stores the choice in the entry's flag,
 * so the tick survives when the row is reused for another position. Entries whose getChecked is
 * true show the flag label instead of the checkbox and cannot be toggled. Avatars load through one
 * static Volley queue that all instances share. setHufenImpl must be called before any checkbox is
 * tapped, because the click handler calls the callback without a null check.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.HufenHolder;
import com.bellalia.kuaifen.tools.dborm.bean.Hufen;

import java.util.ArrayList;
import java.util.List;

public class HufenAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by updateListView; getCount, getItem and getView all read this field
     * directly.
     */
    public List<Hufen> list = new ArrayList<Hufen>();

    private HufenImpl hufenImpl; // 接口回调

    public HufenImpl getHufenImpl() {
        return hufenImpl;
    }

    public void setHufenImpl(HufenImpl hufenImpl) {
        this.hufenImpl = hufenImpl;
    }


    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Static, so it is created by the first adapter and reused by every later one.
     */
    private static RequestQueue mRequestQueue;

    /**
     * Keeps the caller's list rather than a copy, so later changes to it show on the next redraw;
     * it must not be null, since getCount calls size on it.
     */
    public void updateListView(List<Hufen> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public HufenAdapter(Context mContext, List<Hufen> list) {
        this.inflater = LayoutInflater.from(mContext);

        if (list != null)
            this.list = list;

        // All adapters share one Volley queue, started once on the application context, each with
        // BitmapCache as the memory cache for row avatars.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        imageLoader = new ImageLoader(mRequestQueue,
                new BitmapCache());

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
        // The position serves as the id, so ids follow the order of the current list, not the
        // entries themselves.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HufenHolder holder = null;
        // The row's views are looked up once and kept in a holder tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hufen_item, null);
            holder = new HufenHolder();

            holder.img = (NetworkImageView) convertView
                    .findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.selector = (CheckBox) convertView.findViewById(R.id.selector);
            holder.flag = (TextView) convertView.findViewById(R.id.flag);
            convertView.setTag(holder);
        } else {
            holder = (HufenHolder) convertView.getTag();
        }

        final Hufen hufen = list.get(position);
        holder.name.setText(hufen.getUsername());
        holder.phone = hufen.getPhone();
        holder.img
                .setDefaultImageResId(R.mipmap.icon_touxiang);
        holder.img
                .setErrorImageResId(R.mipmap.icon_touxiang);

        // getPhoto is appended straight after the host, so it must hold a path that begins right
        // after the host name.
        holder.img
                .setImageUrl("http://www.host.example" + hufen.getPhoto(),
                        imageLoader);

        holder.flag.setVisibility(View.GONE);

        // A new listener is set on every bind so that it closes over this position's entry; a
        // reused row would otherwise update the entry it showed before.
        holder.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state.
                if (((CheckBox) view).isChecked()) {
                    hufenImpl.add();
                    hufen.setFlag(true);
                } else {
                    hufenImpl.reduce();
                    hufen.setFlag(false);
                }
            }
        });

        // Entries already checked get the label and a hidden checkbox; the checkbox is still set
        // to checked so a reused row carries no stale state.
        if (hufen.getChecked()) {
            holder.selector.setChecked(true);
            holder.flag.setVisibility(View.VISIBLE);
            holder.selector.setVisibility(View.GONE);
        } else {
            // setChecked does not fire the OnClickListener, so restoring the tick from flag never
            // calls add or reduce again.
            if (hufen.isFlag()) {
                holder.selector.setChecked(true);
            } else {
                holder.selector.setChecked(false);
            }

            holder.flag.setVisibility(View.GONE);
            holder.selector.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
