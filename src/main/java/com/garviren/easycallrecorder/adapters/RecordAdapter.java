/*
 * Supplies the two pages of a pager: InboxFrag at position 0 and SavedFrag at position 1.
 */
package com.garviren.easycallrecorder.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garviren.easycallrecorder.fragments.InboxFrag;
import com.garviren.easycallrecorder.fragments.SavedFrag;

public class RecordAdapter extends FragmentPagerAdapter {
	private static final int NUM_PAGES = 2;
	public RecordAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// InboxFrag is also what any position other than 0 or 1 returns.
		Fragment fragment = new InboxFrag();
		switch (position) {
			case 0:
				fragment = new InboxFrag();
				break;
			case 1:
				fragment = new SavedFrag();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return NUM_PAGES;
	}
}
