/*
 * Keeps a MyTag list parallel to the shown tags, so one position indexes both; they stay aligned
 * only while tags are added and removed through these methods.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.util.AttributeSet;

import co.lujun.androidtagview.TagContainerLayout;

import com.bellalia.kuaifen.entity.MyTag;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag cloud that keeps the MyTag behind each tag it shows.
 */
public class MyTagContainerLayout extends TagContainerLayout {

	private List<MyTag> myTags = new ArrayList<MyTag>();

	public MyTagContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addTag(String text, MyTag tag) {
		addTag(text);
		// Appended last, so the pairing holds when the text tag also lands last.
		myTags.add(tag);
	}

	@Override
	public void removeTag(int position) {
		super.removeTag(position);
		myTags.remove(position);
	}

	public MyTag getMyTag(int position) {
		return myTags.get(position);
	}

	public List<MyTag> getMyTags() {
		return myTags;
	}

	public void setOnTagClickListener(final TagView.OnTagClickListener listener) {
		// Adapts the library's click listener to the app's own TagView interface; the given
		// listener is called without a check, so it must not be null.
		setOnTagClickListener(new co.lujun.androidtagview.TagView.OnTagClickListener() {
			@Override
			public void onTagClick(int position, String text) {
				listener.onTagClick(position, text);
			}

			@Override
			public void onTagLongClick(int position, String text) {
				listener.onTagLongClick(position, text);
			}
		});
	}
}
