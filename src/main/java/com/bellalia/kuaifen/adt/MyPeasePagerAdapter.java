package com.bellalia.kuaifen.adt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellalia.kuaifen.fmts.MyPeaseFragment;

import java.util.LinkedList;

/**
 * The bean ledger's pages (all, spent, earned), titled.
 */
public class MyPeasePagerAdapter extends FragmentStatePagerAdapter {

	private LinkedList<MyPeaseFragment> fragments;
	private LinkedList<String> titles;

	public MyPeasePagerAdapter(FragmentManager fm, LinkedList<MyPeaseFragment> fragments, LinkedList<String> titles) {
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
