/*
 * Holds a title, reads and nums TextViews, an imgs ImageView and a plain href String for one item.
 * Each public field has a matching getter and setter, so direct access and the accessors are
 * interchangeable. Every field starts null until it is assigned.
 */
package com.bellalia.kuaifen.entity;

import android.widget.ImageView;
import android.widget.TextView;

public class GuangGaoHolder {

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getReads() {
        return reads;
    }

    public void setReads(TextView reads) {
        this.reads = reads;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public ImageView getImgs() {
        return imgs;
    }

    public void setImgs(ImageView imgs) {
        this.imgs = imgs;
    }

    public TextView getNums() {
        return nums;
    }

    public void setNums(TextView nums) {
        this.nums = nums;
    }

    public TextView title;
    public TextView reads;
    public String href;
    public ImageView imgs;
    public TextView nums;
}
