/*
 * Stand-in for the valuesfeng image Picker. Instead of its own gallery screen it asks the
 * system for images: forResult starts ACTION_GET_CONTENT for "image/*" (several allowed when
 * count > 1) under the caller's request code. The answer comes back to the activity's
 * onActivityResult; PicturePickerUtils.obtainResult reads it. The count is not enforced by the
 * system picker, and enableCamera and the engine are only kept.
 */
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;

import io.valuesfeng.picker.engine.LoadEngine;

public final class Picker {

    private final Activity activity;
    private int count = 1;
    private boolean enableCamera;
    private LoadEngine engine;

    private Picker(Activity activity) {
        this.activity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    public Picker count(int count) {
        this.count = count;
        return this;
    }

    public Picker enableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        return this;
    }

    public Picker setEngine(LoadEngine engine) {
        this.engine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
