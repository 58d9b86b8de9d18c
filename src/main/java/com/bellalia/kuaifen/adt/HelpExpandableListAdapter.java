/*
 * Feeds an ExpandableListView from two caller-owned collections: groupData gives the question
 * texts, and childData maps each group position to its list of ChildItem answers. Group and child
 * views both come from one helper that fills a single TextView. Group n always pairs with the list
 * at key n.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.ChildItem;

import java.util.List;
import java.util.Map;

/**
 * Help questions, each opening to its answers.
 */
public class HelpExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Created once from the constructor's context and reused for every inflated row.
	 */
	private LayoutInflater inflater;
	private List<String> groupData;
	private Map<Integer, List<ChildItem>> childData;

	public HelpExpandableListAdapter(Context context, List<String> groupData, Map<Integer, List<ChildItem>> childData) {
		inflater = LayoutInflater.from(context);
		this.groupData = groupData;
		this.childData = childData;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group position below groupData.size() needs an entry in childData, because a
		// missing key yields null here and the size call then fails. An empty list is fine and
		// gives a group with no answers.
		return childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they only stay stable while the caller's collections keep
		// their order.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the position inside its group, so children of different groups share
		// ids. For example, the first answer of groups 0 and 1 both get 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(R.layout.help_group, convertView, parent, groupData.get(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(R.layout.help_child, convertView, parent, childData.get(groupPosition).get(childPosition).getTitle());
	}

	/**
	 * A recycled convertView is cast and reused as it is. Both layouts must therefore have a
	 * TextView as their root, or the cast fails.
	 */
	private View text(int layout, View convertView, ViewGroup parent, String text) {
		TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
		view.setText(text);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
