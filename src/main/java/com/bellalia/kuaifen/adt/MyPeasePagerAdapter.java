/*
 * Only hands the ledger fragments and their tab titles to TitledPagerAdapter; each fragment
 * position also needs a title at that index.
 */
package com.bellalia.kuaifen.adt;

import android.support.v4.app.FragmentManager;

import com.bellalia.kuaifen.fmts.MyPeaseFragment;

import java.util.LinkedList;

/**
 * The bean ledger's pages (all, spent, earned), titled.
 */
public class MyPeasePagerAdapter extends TitledPagerAdapter {

	public MyPeasePagerAdapter(FragmentManager fm, LinkedList<MyPeaseFragment> fragments, LinkedList<String> titles) {
		super(fm, fragments, titles);
	}
}
