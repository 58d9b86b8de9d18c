/*
 * Shows comments stored as Artical entries: each row has the comment text as the title, the
 * author's name and a rounded avatar loaded through the ImageLoader the caller passes in. The
 * avatar address is a fixed host followed by the entry's touxiang path, with the default icon
 * shown while it loads and after a failure. Rows keep their views in an ArticalHolder tag.
 * updateListView replaces the list and redraws.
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
import com.bellalia.kuaifen.tools.view.NetCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class PinglunAdapter extends BaseAdapter {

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
     * A null list keeps the empty default; the loader from the caller decides where avatars are
     * cached.
     */
    public PinglunAdapter(Context mContext, List<Artical> list,ImageLoader imageLoader) {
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
        // The position serves as the id, so ids follow the current list order.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticalHolder holder = null;
        // The entry is fetched and logged on every bind, before the holder is resolved.
        final Artical artical = list.get(position);
        Log.d("artical--", "" + artical);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pinglun_item, null);
            holder = new ArticalHolder();

            holder.title = (TextView) convertView
                    .findViewById(R.id.title);

            // The avatar view is a NetCornerImageView and is called with the same default, error
            // and URL setters as a NetworkImageView.
            holder.touxiang = (NetCornerImageView) convertView
                    .findViewById(R.id.touxiang);

            holder.zuozhe = (TextView) convertView.findViewById(R.id.zuozhe);

            convertView.setTag(holder);
        } else {
            holder = (ArticalHolder) convertView.getTag();
        }

        holder.title.setText(artical.getTitle());

        holder.zuozhe.setText(artical.getZuozhe());

        holder.touxiang
                .setDefaultImageResId(R.mipmap.icon_touxiang);
        holder.touxiang
                .setErrorImageResId(R.mipmap.icon_touxiang);

        // getTouxiang is appended straight after the host, so it must be a path that begins right
        // after the host name.
        holder.touxiang
                .setImageUrl("http://www.host.example" + artical.getTouxiang(),
                        imageLoader);

        return convertView;
    }

}
