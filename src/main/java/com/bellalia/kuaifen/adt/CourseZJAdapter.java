/*
 * Backs a list of Artical items shown in course_zj_item rows, each with the title and the item's
 * intro, reusing the ArticalHolder type kept in the view tag. On every bind the holder also
 * records the item's aid, so code that reads a row's tag can tell which item the row shows.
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
import com.bellalia.kuaifen.entity.ArticalHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseZJAdapter extends BaseAdapter {
    /**
     * Starts empty so a null list from the constructor yields a count of 0.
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

    public CourseZJAdapter(Context context, List<Artical> buildAtricalList,
                           ImageLoader mImageLoader) {
        inflater = LayoutInflater.from(context);
        if (buildAtricalList != null) {
            list = buildAtricalList;
        }
        mcontext = context;
        imageLoader = mImageLoader;
    }

    /**
     * Stores the list without a null check; the list must be non-null before the next getCount.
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
        final ArticalHolder holder;
        final Artical artical = list.get(position);
        Log.d("artical--", artical + "");
        if (convertView != null) {
            view = convertView;
            // Only title and content are looked up for this layout, so the holder's other fields
            // stay unset here.
            holder = (ArticalHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.course_zj_item, null);
            holder = new ArticalHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.content = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
        }
        holder.title.setText(artical.getTitle());
        holder.content.setText(artical.getIntro());
        // Runs for recycled rows too, so the holder's aid matches the current position rather than
        // the item the row was first built for.
        holder.setAid(artical.getAid());
        return view;
    }
}
