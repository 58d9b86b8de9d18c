/*
 * Backs a list of courses held as Artical items, inflating course_item rows with a CourseHolder
 * cached in the view tag. The classic field, parsed as an integer, drives the paid or free label,
 * the level caption and whether the price shows, while the buy field chooses between a purchased
 * label and the price in 快豆. The cover image loads through the shared Volley ImageLoader with a
 * placeholder.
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
import com.bellalia.kuaifen.entity.CourseHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseAdapter {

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

    public CourseAdapter(Context context, List<Artical> buildAtricalList,
                         ImageLoader mImageLoader) {
        inflater = LayoutInflater.from(context);
        if (buildAtricalList != null) {
            list = buildAtricalList;
        }
        mcontext = context;
        imageLoader = mImageLoader;
    }

    /**
     * No null guard here, unlike the constructor, so the list passed in must be non-null.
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

    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        final CourseHolder holder;
        final Artical artical = list.get(position);
        Log.d("artical--", artical + "");
        if (convertView != null) {
            view = convertView;
            // Recycled rows bring their holder from the tag, so each bind below must set every
            // field to avoid showing the previous item's values.
            holder = (CourseHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.course_item, null);
            holder = new CourseHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.img = (NetworkImageView) view.findViewById(R.id.img);
            holder.zuozhe = (TextView) view.findViewById(R.id.zuozhe);
            // The holder's pinglun field is bound to the view with id num.
            holder.pinglun = (TextView) view.findViewById(R.id.num);
            holder.title1 = (TextView) view.findViewById(R.id.title1);
            holder.price = (TextView) view.findViewById(R.id.price);
            view.setTag(holder);
        }
        holder.title.setText(artical.getTitle());
        // Classic above 1 shows 收费, otherwise 免费; Integer.valueOf throws NumberFormatException
        // when classic is null or not numeric, so every item must carry a numeric classic.
        holder.zuozhe.setText(Integer.valueOf(artical.getClassic()) > 1 ? "收费"
                : "免费");
        // Only 1, 2 and 3 set a caption; any other value leaves title1 as it was, so a recycled
        // row keeps the caption of the item it showed before.
        switch (Integer.valueOf(artical.getClassic())) {
            case 1:
                holder.title1.setText("初级课程");
                break;

            case 2:
                holder.title1.setText("中级课程");
                break;
            case 3:
                holder.title1.setText("高级课程");
                break;
        }
        holder.pinglun.setText(artical.getPinglun());

        // A buy value above 0 shows 已购买; otherwise the price with 快豆 appended, e.g. price 30 shows
        // 30快豆. buy must also be numeric or this throws.
        holder.price
                .setText(Integer.valueOf(artical.getBuy()) > 0 ? "已购买" : artical
                        .getPrice() + "快豆");

        // Hidden for classic 1 or below, the same rows labelled 免费, so the buy text only appears
        // on paid rows.
        holder.price
                .setVisibility(Integer.valueOf(artical.getClassic()) > 1 ? View.VISIBLE
                        : View.GONE);

        // The placeholder is set before the URL so it shows while loading and on failure.
        holder.img.setDefaultImageResId(R.mipmap.icon_touxiang);
        holder.img.setErrorImageResId(R.mipmap.icon_touxiang);
        holder.img.setImageUrl(artical.getImg(), imageLoader);
        return view;
    }
}
