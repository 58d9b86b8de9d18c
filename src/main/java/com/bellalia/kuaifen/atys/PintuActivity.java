/*
 * Entry screen for picture collages. One button opens a multi-image picker and forwards the chosen
 * images to PintuChangActivity_; the other opens PuzzlePickerActivity directly. The picker's
 * result arrives in onActivityResult under REQUEST_CODE_CHOOSE.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.net.Uri;

import com.bellalia.kuaifen.R;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.pintu)
class PintuActivity extends BaseActivity {
    private static int REQUEST_CODE_CHOOSE = 100;
    private List<Uri> mSelected = new ArrayList<>();
    
    @Click(R.id.goBack) public void goBack() {
        finish();
    }
    @AfterViews void init(){
    }

    @Click(R.id.chang) public void chang() {
        // Allows up to six images, with a camera option, loaded through Glide; the result returns
        // under request code 100.
        Picker.from(this)
                .count(6)
                .enableCamera(true)
                .setEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Click(R.id.moban) public void moban(){
        Intent intentToPuzzle = new Intent(this, PuzzlePickerActivity.class);
        startActivity(intentToPuzzle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request is handled; a cancelled pick leaves mSelected
        // as it was.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = PicturePickerUtils.obtainResult(data);
            List<String> imgs=new ArrayList<String>();

            for(Uri uri : mSelected){
                imgs.add(uri.getPath());
            }
            Intent intent = new Intent();
            // The URIs are copied into an ArrayList because putParcelableArrayListExtra takes one,
            // and they go under the key imgs.
            intent.putParcelableArrayListExtra("imgs", new ArrayList<Uri>(mSelected));
            intent.setClass(PintuActivity.this, PintuChangActivity_.class);
            startActivity(intent);


        }
    }



}
