/*
 * Grid adapter that renders each FeedPhotoModel as a square network image whose side equals the
 * column width given at construction. Rows are inflated from item_feed_photo once and recycled
 * through a QuanHolder kept in the view tag. Each call then resizes the image, sets the
 * placeholder and error avatar, and starts a Volley load of the model's path joined to a fixed
 * image host.
 */
package com.bellalia.kuaifen.tools.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.QuanHolder;

import java.util.List;

public class FeedPhotoAdapter extends BaseWeiBoAdapter<FeedPhotoModel> {

    private LayoutInflater mInflater;
    private int mColumnWidth;
    private ImageLoader imageLoader;
    private Activity mcontext;

    public FeedPhotoAdapter(Activity context, List<FeedPhotoModel> mEntities, int columnWidth, ImageLoader loader) {
        super(context, mEntities);
        mcontext = context;
        mColumnWidth = columnWidth;
        mInflater = context.getLayoutInflater();
        imageLoader = loader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeedPhotoModel item = getDatas().get(position);
        QuanHolder quanHolder;
        // Only fresh rows are inflated and tagged, and recycled rows already carry their holder.
        // The tag must therefore always stay a QuanHolder, or the cast in the else branch fails.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_feed_photo, null);
            quanHolder = new QuanHolder();
            quanHolder.headimg = (NetCornerImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(quanHolder);
        } else {
            quanHolder = (QuanHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams lp = quanHolder.headimg.getLayoutParams();
        // Width and height both take mColumnWidth in pixels; for example, 320 yields a 320 by 320
        // square cell.
        lp.width = mColumnWidth;
        lp.height = mColumnWidth;
        quanHolder.headimg.setLayoutParams(lp);
        quanHolder.headimg.setDefaultImageResId(R.mipmap.icon_touxiang);
        quanHolder.headimg.setErrorImageResId(R.mipmap.icon_touxiang);
        // The host string already ends with a slash, so getLocalUrl should be a relative path
        // without a leading one.
        quanHolder.headimg.setImageUrl("http://img.imagehost.example/" + item.getLocalUrl(), imageLoader);
        return convertView;
    }
}
