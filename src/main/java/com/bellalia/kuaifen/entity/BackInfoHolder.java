/*
 * Holds a title TextView, a create_time TextView and two Buttons; each public field also has a
 * getter and setter that read and write the same field.
 */
package com.bellalia.kuaifen.entity;

import android.widget.Button;
import android.widget.TextView;

public class BackInfoHolder {


    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getCreate_time() {
        return create_time;
    }

    public void setCreate_time(TextView create_time) {
        this.create_time = create_time;
    }

    public Button getPreciseBtn() {
        return preciseBtn;
    }

    public void setPreciseBtn(Button preciseBtn) {
        this.preciseBtn = preciseBtn;
    }

    public Button getDeleteBtn() {
        return deleteBtn;
    }

    public void setDeleteBtn(Button deleteBtn) {
        this.deleteBtn = deleteBtn;
    }

    public TextView title;
    public TextView create_time;
    /**
     * preciseBtn and deleteBtn are declared in one statement and both start as null.
     */
    public Button preciseBtn,deleteBtn;
}
