/*
 * Shows Artical entries as course rows: the title, a level label taken from the classic code, the
 * comment count and a cover image loaded through the ImageLoader the caller supplies. The author
 * and price views exist in each row but are hidden on every bind. Rows keep their views in a
 * CourseHolder tag so reused rows skip the lookups. updateListView replaces the list and redraws.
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

public class MyCourseAdapter extends BaseAdapter {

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

    public void updateListView(List<Artical> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    /**
     * The ImageLoader comes from the caller, so the caller decides its queue and cache; a null
     * list leaves the empty default.
     */
    public MyCourseAdapter(Context mContext, List<Artical> list, ImageLoader imageLoader) {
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
        // The position serves as the id, so ids follow the current order of the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseHolder holder = null;
        // The entry is fetched and logged before any view work, on every bind.
        final Artical artical = list.get(position);
        Log.d("artical--", "" + artical);
        // On first inflation all six views are looked up once and kept in the holder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_item, null);
            holder = new CourseHolder();

            holder.title = (TextView) convertView
                    .findViewById(R.id.title);

            holder.img = (NetworkImageView) convertView
                    .findViewById(R.id.img);

            holder.zuozhe = (TextView) convertView.findViewById(R.id.zuozhe);
            holder.pinglun = (TextView) convertView.findViewById(R.id.num);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            holder.price = (TextView) convertView.findViewById(R.id.price);

            convertView.setTag(holder);
        } else {
            holder = (CourseHolder) convertView.getTag();
        }

        holder.title.setText(artical.getTitle());

        // classic is parsed from text, so a null or non-numeric value throws
        // NumberFormatException. For example "2" gives the intermediate label. Values other than
        // 1, 2 and 3 leave title1 unchanged, so a reused row keeps the previous level text.
        switch (Integer.valueOf(artical.getClassic())){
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

        // Hidden again on every bind, so no reused row ever shows these views.
        holder.zuozhe.setVisibility(View.GONE);
        holder.price.setVisibility(View.GONE);

        holder.pinglun.setText(artical.getPinglun());
        holder.img
                .setDefaultImageResId(R.mipmap.icon_touxiang);
        holder.img
                .setErrorImageResId(R.mipmap.icon_touxiang);

        // getImg is used as the full address, while the Hufen and Pinglun adapters put a fixed
        // host in front of their paths.
        holder.img
                .setImageUrl(artical.getImg(),
                        imageLoader);

        return convertView;
    }

}
