/*
 * Backs a grid of tag cells, each a string map read by the keys image, tag1 and tag2, with at most
 * one cell marked selected. setSeclection stores the selected position, and getView paints that
 * cell with the red border and white text and every other cell with the white border and the
 * kd_tag1 and kd_tag2 colours. setSeclection does not trigger a redraw, so the caller must refresh
 * the grid afterwards.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.kuaifen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridAdapter extends BaseAdapter {

    public List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * -1 means no cell is selected, because no position is negative.
     */
    private int clickTemp = -1;

    public GridAdapter(Context context, List<Map<String, String>> list) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        if (list != null) {
            this.list = list;
        }
    }

    /**
     * Only stores the position; e.g. setSeclection(2) followed by a refresh gives cell 2 the red
     * border and all others the white one.
     */
    public void setSeclection(int position) {
        clickTemp = position;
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

    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        GridHolder holder;
        final Map<String, String> item = list.get(position);
        if (convertView != null) {
            view = convertView;
            // Recycled cells bring their holder from the tag, so the lookups below run once per
            // inflated cell.
            holder = (GridHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.grid_item, null);
            holder = new GridHolder();
            holder.box = (LinearLayout) view.findViewById(R.id.box);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.tag1 = (TextView) view.findViewById(R.id.tag1);
            holder.tag2 = (TextView) view.findViewById(R.id.tag2);
            view.setTag(holder);
        }
        Log.d("flag--", item.get("image").equals("1") + "");
        // An image value of 1 hides the image view and any other value shows it; every item must
        // have an image key, since a missing one throws NullPointerException here and in the log
        // line above.
        if (item.get("image").equals("1") || item.get("image") == "1") {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
        }
        holder.tag1.setText(item.get("tag1"));
        holder.tag2.setText(item.get("tag2"));

        // Both branches set the background and both text colours, so a recycled cell never keeps
        // the selected look of its previous position.
        if (clickTemp == position) {
            holder.box.setBackgroundResource(R.drawable.border_red);
            holder.tag1.setTextColor(android.graphics.Color.WHITE);
            holder.tag2.setTextColor(android.graphics.Color.WHITE);
        } else {
            holder.box.setBackgroundResource(R.drawable.border_white);
            holder.tag1.setTextColor(mContext.getResources().getColor(
                    R.color.kd_tag1));
            holder.tag2.setTextColor(mContext.getResources().getColor(
                    R.color.kd_tag2));
        }
        return view;
    }

    /**
     * Per-cell view cache kept in the cell's tag.
     */
    class GridHolder {
        private LinearLayout box;
        private ImageView image;
        private TextView tag1;
        private TextView tag2;
    }
}
