/*
 * Only hands the ad fragments and their tab titles to TitledPagerAdapter, which pages by list
 * position and needs a title for each fragment.
 */
package com.bellalia.kuaifen.adt;

import android.support.v4.app.FragmentManager;

import com.bellalia.kuaifen.fmts.GuangGaoFragment;

import java.util.LinkedList;

/**
 * The ad library's pages, one category each, titled.
 */
public class GuangGaoPagerAdapter extends TitledPagerAdapter {

	public GuangGaoPagerAdapter(FragmentManager fm, LinkedList<GuangGaoFragment> fragments, LinkedList<String> titles) {
		super(fm, fragments, titles);
	}
}
