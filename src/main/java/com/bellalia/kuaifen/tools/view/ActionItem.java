package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action of a TitlePopup: a title and an icon.
 */
public class ActionItem {

	public CharSequence mTitle;

	public Drawable mDrawable;

	public ActionItem(Context context, CharSequence title, int drawableId) {
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableId);
	}
}
