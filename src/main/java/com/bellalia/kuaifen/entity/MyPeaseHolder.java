/*
 * Holds the title, reads and pinglun TextViews for one item, each reachable both as a public field
 * and through a getter and setter that touch the same field.
 */
package com.bellalia.kuaifen.entity;

import android.widget.TextView;

public class MyPeaseHolder {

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

    public TextView getPinglun() {
        return pinglun;
    }

    public void setPinglun(TextView pinglun) {
        this.pinglun = pinglun;
    }

    public TextView title;
    public TextView reads;
    public TextView pinglun;
}
