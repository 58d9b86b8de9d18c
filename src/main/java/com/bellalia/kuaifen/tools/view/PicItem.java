/*
 * RelativeLayout that holds one centered, square ImageView a quarter of the screen wide, exposed
 * through getmImageView for callers to fill.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.kuaifen.utils.Utils;

public class PicItem extends RelativeLayout {

    private ImageView mImageView;

    public PicItem(Context context) {
        super(context);

        setGravity(Gravity.CENTER);

        mImageView = new ImageView(context);
        mImageView.setAdjustViewBounds(true);
        mImageView.setPadding(Utils.dip2px(context, 2), Utils.dip2px(context, 2), Utils.dip2px(context, 2), Utils.dip2px(context, 2));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Uses integer division, so a screen width of 1080 gives a 270 by 270 box. The
        // Utils.dip2px(context, 2) padding falls inside that box, and center-crop fills the rest.
        RelativeLayout.LayoutParams mImageViewRLP = new RelativeLayout.LayoutParams(Utils.getScreenWidth(context) / 4, Utils.getScreenWidth(context) / 4);
        mImageViewRLP.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(mImageView, mImageViewRLP);

    }

    public ImageView getmImageView() {
        return mImageView;
    }

}
