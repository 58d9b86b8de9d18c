/*
 * Shows a grid of images given as Uris, decoding each one with Utils.getBitmapFromUri every time a
 * cell is bound. Cells keep their ImageView in an inner GridHolder tag. setSeclection stores a
 * position in clickTemp, but getView never reads it. The list is set only through the constructor,
 * where null leaves the empty default.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PinTuAdapter extends BaseAdapter {

    public List<Uri> list = new ArrayList<Uri>();

    private LayoutInflater inflater;
    private int clickTemp = -1;

    private Context mContext;

    public PinTuAdapter(Context mContext, List<Uri> list) {
        inflater = LayoutInflater.from(mContext);

        this.mContext = mContext;

        if (list != null)
            this.list = list;
    }

    public void setSeclection(int position) {
        clickTemp = position;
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
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder = null;

        final Uri uri = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pintu_item, null);
            holder = new GridHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        // The bitmap is decoded again on every bind, on the thread that calls getView, with no
        // cache, so scrolling back to a cell decodes its image once more.
        Bitmap bm = Utils.getBitmapFromUri(mContext, uri);
        holder.image.setImageBitmap(bm);

        return convertView;
    }

    /**
     * Inner, non-static class that holds a cell's single ImageView between binds.
     */
    class GridHolder {
        private ImageView image;
    }

}
