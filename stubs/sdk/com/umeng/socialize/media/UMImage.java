/* Stand-in for Umeng Social's UMImage: it keeps the image source it was given (a resource id, a bitmap or a URL). */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Context context;
    private final int resId;
    private final Bitmap bitmap;
    private final String url;

    public UMImage(Context context, int resId) {
        this(context, resId, null, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(context, 0, bitmap, null);
    }

    public UMImage(Context context, String url) {
        this(context, 0, null, url);
    }

    private UMImage(Context context, int resId, Bitmap bitmap, String url) {
        this.context = context;
        this.resId = resId;
        this.bitmap = bitmap;
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    /** The drawable resource id, or 0. */
    public int getResId() {
        return resId;
    }

    /** The bitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The image URL, or null. */
    public String getUrl() {
        return url;
    }
}
