/*
 * Shows a list of Artical entries as rows with a title and a label naming the ad template chosen
 * by the entry's intro code. The rows reuse their views through an ArticalHolder tag.
 * updateListView swaps in a new list and redraws. The ArticalI callback and the ImageLoader are
 * stored through the constructor and setter, but getView uses neither.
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

public class MyArticalAdapter extends BaseAdapter {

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
     * A null list keeps the empty default, so getCount returns 0 instead of throwing.
     */
    public MyArticalAdapter(Context mContext, List<Artical> list,ImageLoader imageLoader) {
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
        // The position serves as the id, so ids change whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticalHolder holder = null;
        // The entry is fetched and logged on every bind, before the row's views are set up.
        final Artical artical = list.get(position);
        Log.d("artical--", "" + artical);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myartical_item, null);
            holder = new ArticalHolder();

            holder.title = (TextView) convertView
                    .findViewById(R.id.title);

            // The label is found under the id tmpl in this layout, not under zuozhe.
            holder.zuozhe = (TextView) convertView.findViewById(R.id.tmpl);

            convertView.setTag(holder);
        } else {
            holder = (ArticalHolder) convertView.getTag();
        }

        holder.title.setText(artical.getTitle());

        // intro 表示当前使用的广告模板
        // A reused row may come from an article whose label was hidden.
        holder.zuozhe.setVisibility(View.VISIBLE);
        // Codes 1 to 5 set a template name. Any other value, for example "7" or null, leaves the
        // label visible with whatever text the reused row or the layout already had.
        if("0".equals(artical.getIntro())){
            holder.zuozhe.setVisibility(View.GONE);
        }else if("1".equals(artical.getIntro())){
            holder.zuozhe.setText("当前模板：底部通栏广告");
        }else if("2".equals(artical.getIntro())){
            holder.zuozhe.setText("当前模板：二维码广告");
        }else if ("3".equals(artical.getIntro())){
            holder.zuozhe.setText("当前模板：名片广告");
        }else if ("4".equals(artical.getIntro())){
            holder.zuozhe.setText("当前模板：趣味水平仪广告");
        }else if("5".equals(artical.getIntro())){
            holder.zuozhe.setText("当前模板：优惠券广告");
        }

        return convertView;
    }

}
