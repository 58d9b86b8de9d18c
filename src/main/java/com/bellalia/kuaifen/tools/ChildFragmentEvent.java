/*
 * Lets a parent fragment route activity results to its nested child fragments. register stores a
 * child's own request code and its id or tag under a new parent code, which the caller uses when
 * starting the activity. dispatch later maps that code back, finds the child through the parent's
 * child FragmentManager and calls its onActivityResult with the original code. The mapping
 * survives recreation when onSaveInstanceState and the constructor use the same Bundle.
 */
package com.bellalia.kuaifen.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * Description: Fragment 嵌套解决方案
 */
public class ChildFragmentEvent {

	private final Fragment parentFragment;
	private SparseArray<ChildFragmentItem> childFragments;

	public ChildFragmentEvent(Fragment parentFragment, Bundle savedInstanceState) {

		this.parentFragment = parentFragment;

		if (savedInstanceState != null) {

			childFragments = savedInstanceState.getSparseParcelableArray("childFragments");

		} else {

			childFragments = new SparseArray();

		}
	}

	public void onSaveInstanceState(Bundle outState) {

		outState.putSparseParcelableArray("childFragments", childFragments);

	}

	public int register(int requestCode, Fragment childFragment) {

		// Codes run 1, 2, 3 because entries are never removed, and registering the same child
		// twice gives it two codes; a request code 5 stored under parent code 2 is what
		// dispatch(2, ...) hands back.
		int parentRequestCode = childFragments.size() + 1;

		childFragments.put(parentRequestCode, new ChildFragmentItem(requestCode, childFragment.getId(), childFragment.getTag()));

		return parentRequestCode;
	}

	public void dispatch(int parentRequestCode, int resultCode, Intent data) {

		ChildFragmentItem childFragmentItem = childFragments.get(parentRequestCode);

		if (childFragmentItem != null) {

			Fragment fragment = null;

			// The id wins over the tag; an unknown parent code, or a child no longer in the
			// manager, makes dispatch do nothing.
			if (childFragmentItem.getId() != null) {

				fragment = parentFragment.getChildFragmentManager().findFragmentById(childFragmentItem.getId().intValue());

			} else if (childFragmentItem.getTag() != null) {

				fragment = parentFragment.getChildFragmentManager().findFragmentByTag(childFragmentItem.getTag());

			}

			if (fragment != null) {
				fragment.onActivityResult(childFragmentItem.getRequestCode(), resultCode, data);

			}
		}
	}

	/**
	 * Contract for starting an activity for a result on behalf of a given fragment.
	 */
	public static interface IStartActivityBehavior {

		public void startActivityForResult(Intent intent, int requestCode, Fragment fragment);

	}

	private static class ChildFragmentItem implements Parcelable {

		int requestCode;
		Integer id;
		String tag;

		public ChildFragmentItem(int requestCode, int fragmentId, String tag) {

			this.requestCode = requestCode;
			// A child added by tag only has id 0, and is then found by its tag.
			this.id = fragmentId == 0 ? null : fragmentId;
			this.tag = tag;
		}

		public int getRequestCode() {

			return requestCode;
		}

		public Integer getId() {

			return id;
		}

		public String getTag() {

			return tag;
		}

		@Override
		public int describeContents() {

			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

			dest.writeInt(requestCode);
			// writeValue lets a null id survive the parcel; the reading constructor must keep the
			// same int, value, string order.
			dest.writeValue(this.id);
			dest.writeString(this.tag);
		}

		public static final Creator<ChildFragmentItem> CREATOR = new Creator<ChildFragmentItem>() {

			@Override
			public ChildFragmentItem createFromParcel(Parcel source) {

				return new ChildFragmentItem(source);
			}

			@Override
			public ChildFragmentItem[] newArray(int size) {

				return new ChildFragmentItem[size];
			}
		};

		private ChildFragmentItem(Parcel in) {

			this.requestCode = in.readInt();
			this.id = ((Integer) in.readValue(Integer.class.getClassLoader()));
			this.tag = in.readString();
		}
	}
}
