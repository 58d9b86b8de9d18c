/*
 * Stand-in for KJGallery's full-screen image gallery. toGallery starts it with the image URLs
 * (string-array extra "urls"). It shows "n/total", the current URL and an empty image area; no
 * image is loaded. A tap shows the next URL.
 */
package com.kymjs.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows no picture: onCreate reads the URL array, treating a missing one as empty ("0/0"), and
 * show() rewrites the counter and URL after each tap.
 */
public class KJGalleryActivity extends Activity {

    static final String EXTRA_URLS = "urls";

    private String[] urls;
    private int current;
    private TextView counter;
    private TextView urlText;

    public static void toGallery(Context context, String[] urls) {
        Intent intent = new Intent(context, KJGalleryActivity.class);
        intent.putExtra(EXTRA_URLS, urls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] given = getIntent().getStringArrayExtra(EXTRA_URLS);
        urls = given != null ? given : new String[0];

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setGravity(Gravity.CENTER);
        urlText = new TextView(this);
        urlText.setTextColor(Color.LTGRAY);
        urlText.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(this);
        root.addView(counter);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(urlText);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urls.length > 0) {
                    // The count wraps around: with 3 URLs, a tap on the third goes back to the
                    // first, since (2 + 1) % 3 = 0.
                    current = (current + 1) % urls.length;
                    show();
                }
            }
        });
        setContentView(root);
        show();
    }

    private void show() {
        if (urls.length == 0) {
            counter.setText("0/0");
            urlText.setText("");
        } else {
            counter.setText((current + 1) + "/" + urls.length);
            urlText.setText(urls[current]);
        }
    }
}
