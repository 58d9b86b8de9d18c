package com.bellalia.kuaifen.adt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellalia.kuaifen.fmts.QuanFragment;

import java.util.LinkedList;

/**
 * The circle's pages, one feed each, titled; callers change both lists and then notify.
 */
public class QuanPagerAdapter extends FragmentStatePagerAdapter {

	private LinkedList<QuanFragment> fragments;
	private LinkedList<String> titles;

	public QuanPagerAdapter(FragmentManager fm, LinkedList<QuanFragment> fragments, LinkedList<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
