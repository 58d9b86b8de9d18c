package com.bellalia.kuaifen.adt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellalia.kuaifen.fmts.GuangGaoFragment;

import java.util.LinkedList;

/**
 * The ad library's pages, one category each, titled.
 */
public class GuangGaoPagerAdapter extends FragmentStatePagerAdapter {

	private LinkedList<GuangGaoFragment> fragments;
	private LinkedList<String> titles;

	public GuangGaoPagerAdapter(FragmentManager fm, LinkedList<GuangGaoFragment> fragments, LinkedList<String> titles) {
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
}
