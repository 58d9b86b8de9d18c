package com.bellalia.kuaifen.adt;

import android.support.v4.app.FragmentManager;

import com.bellalia.kuaifen.fmts.QuanFragment;

import java.util.LinkedList;

/**
 * The circle's pages, one feed each, titled; callers change both lists and then notify.
 */
public class QuanPagerAdapter extends TitledPagerAdapter {

	public QuanPagerAdapter(FragmentManager fm, LinkedList<QuanFragment> fragments, LinkedList<String> titles) {
		super(fm, fragments, titles);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
