package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PicItem extends RelativeLayout {

    private ImageView mImageView;

    public PicItem(Context context) {
        super(context);

        setGravity(Gravity.CENTER);

        mImageView = new ImageView(context);
        mImageView.setAdjustViewBounds(true);
        mImageView.setPadding(DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 2));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams mImageViewRLP = new RelativeLayout.LayoutParams(AppUtil.getScreenWidth(context) / 4, AppUtil.getScreenWidth(context) / 4);
        mImageViewRLP.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(mImageView, mImageViewRLP);

    }

    public ImageView getmImageView() {
        return mImageView;
    }

}
