/*
 * Stand-in for jaeger's NineGridImageView: shows up to nine images in a grid of three square
 * columns. setImagesData makes one ImageView per item through the adapter, has the adapter show
 * the item in it, and reports a tap on an image to the adapter with its index and the whole list.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Lays out up to nine adapter-made ImageViews in square cells, three per row with a 4dp gap.
 * Unlike the library's view, which reads its gap, maximum count and single-image size from XML
 * attributes and puts four images in two columns, this stub ignores those attributes and always
 * uses three columns.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_IMAGES = 9;
    private static final int COLUMNS = 3;

    private NineGridImageViewAdapter<T> adapter;
    private List<T> imagesData;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /** Shows these items (the first nine), replacing what was shown. Null shows nothing. */
    public void setImagesData(List<T> list) {
        removeAllViews();
        imagesData = list;
        if (list == null) {
            requestLayout();
            return;
        }
        int count = Math.min(MAX_IMAGES, list.size());
        for (int i = 0; i < count; i++) {
            ImageView imageView = adapter != null
                    ? adapter.generateImageView(getContext()) : new ImageView(getContext());
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onItemImageClick(getContext(), index, imagesData);
                    }
                }
            });
            addView(imageView);
            if (adapter != null) {
                adapter.onDisplayImage(getContext(), imageView, list.get(i));
            }
        }
        requestLayout();
    }

    private int gap() {
        return Math.round(4 * getResources().getDisplayMetrics().density);
    }

    private int cellSize(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight();
        return Math.max(0, (inner - (COLUMNS - 1) * gap()) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(300 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int gap = gap();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
