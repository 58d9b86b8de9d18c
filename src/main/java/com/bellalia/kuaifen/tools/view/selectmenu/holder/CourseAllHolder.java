package com.bellalia.kuaifen.tools.view.selectmenu.holder;

import android.content.Context;

/**
 * The course categories of the filter menu; a tap reports the category's id (0 for all).
 */
public class CourseAllHolder extends OverallHolder {

	public CourseAllHolder(Context context) {
		super(context, "全部", "基础入门", "营销推广", "进阶运营");
	}
}
