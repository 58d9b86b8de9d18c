/*
 * Stand-in for PhotoPicker's MultiPickResultView: a list of the picked photos' paths. In pick
 * mode (action 1) it ends with an "add" row that asks the system for images
 * (ACTION_GET_CONTENT, image/*, several allowed) with REQUEST_CODE; onActivityResult adds the
 * returned files' paths (a content: uri is first copied to a file in the cache folder).
 * getPhotos() returns the live list of paths.
 */
package me.iwf.photopicker.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiPickResultView extends LinearLayout {

    /** The request code of the picker started by the "add" row. */
    public static final int REQUEST_CODE = 2333;

    private static final int ACTION_SELECT = 1;

    private final ArrayList<String> photos = new ArrayList<String>();
    private Activity activity;
    private int action;

    public MultiPickResultView(Context context) {
        this(context, null);
    }

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Action 1 is pick mode (with the "add" row); any other only shows the photos. */
    public void init(Activity activity, int action, ArrayList<String> photos) {
        this.activity = activity;
        this.action = action;
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        refresh();
    }

    /** The paths shown, as a live list: later picks are added to this same list. */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addPicked(clip.getItemAt(i).getUri());
            }
        } else {
            addPicked(data.getData());
        }
        refresh();
    }

    private void addPicked(Uri uri) {
        if (uri == null) {
            return;
        }
        String path = null;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            path = uri.getPath();
        } else if ("content".equals(uri.getScheme())) {
            path = copyToCache(uri);
        }
        if (path != null && !photos.contains(path)) {
            photos.add(path);
        }
    }

    private String copyToCache(Uri uri) {
        Context context = getContext();
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_"
                + photos.size() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            Log.e("MultiPickResultView", "could not read " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private void refresh() {
        removeAllViews();
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        for (String path : photos) {
            TextView row = new TextView(getContext());
            row.setText(path);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setPadding(padding, padding, padding, padding);
            addView(row);
        }
        if (action == ACTION_SELECT) {
            TextView add = new TextView(getContext());
            add.setText("+ 添加图片");
            add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            add.setPadding(padding, padding, padding, padding);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick();
                }
            });
            addView(add);
        }
    }

    private void pick() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
