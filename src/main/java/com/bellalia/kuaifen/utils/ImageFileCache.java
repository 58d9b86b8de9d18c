package com.bellalia.kuaifen.utils;

import com.bellalia.kuaifen.adt.BitmapCache;

/**
 * The image cache of the screens' Volley ImageLoader: BitmapCache's, under the name BaseActivity uses.
 */
public class ImageFileCache extends BitmapCache {
}
