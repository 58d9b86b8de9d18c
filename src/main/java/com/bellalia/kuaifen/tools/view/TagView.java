package com.bellalia.kuaifen.tools.view;

/**
 * A tag of a MyTagContainerLayout; taps on it are reported with its place and text.
 */
public class TagView {

	public interface OnTagClickListener {
		void onTagClick(int position, String text);

		void onTagLongClick(int position, String text);
	}
}
