/*
 * Base adapter for a nine-image grid: subclasses must load each item into its ImageView and may
 * override how cells are created and what a tap does.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片控件适配器
 */
public abstract class MNineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * By default each cell is an MGridImageView, center-cropped to fill its bounds.
     */
    protected ImageView generateImageView(Context context) {
        MGridImageView imageView = new MGridImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected void onItemImageClick(Context context, int index, List<T> list) {
    }
}
