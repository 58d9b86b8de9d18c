/*
 * A title bar compound view: a LinearLayout whose children come from the toolbar layout named in
 * its AndroidAnnotations view-group annotation.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellalia.kuaifen.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * 标题栏的组合控件
 *
 */
@EViewGroup(R.layout.layout_common_toolbar)
public class TitleWithSubtitle extends LinearLayout {

	/**
	 * Only the XML attribute-set constructor exists, so the view can be inflated from a layout but
	 * not built from a context alone.
	 */
	public TitleWithSubtitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
