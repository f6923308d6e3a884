/*
 * Pages a ViewPager through the fragment list given to setFragments and reports no pages until a
 * list is set. getItemPosition returns POSITION_NONE for every object, so notifyDataSetChanged
 * makes the pager drop and recreate all its pages. saveState puts a null array into the saved
 * bundle under a key built from character codes.
 */
package com.brilalix.com.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public class FragmentArrayPagerAdapter extends FragmentStatePagerAdapter {

	List<Fragment> fragments;

	public FragmentArrayPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Parcelable saveState() {
		Bundle bundle = (Bundle) super.saveState();
		// The superclass returns no bundle when there is no state to save
		if (bundle != null) {
			char[] cs = new char[6];
			cs[5] = (char) (0xffff8589 ^ 0xffff85fa);
			cs[0] = (char) (cs[5] ^ 0);
			cs[3] = (char) (cs[5] ^ 7);
			cs[1] = (char) (cs[0] ^ 7);
			cs[4] = (char) (cs[1] ^ 0x11);
			cs[2] = (char) (cs[5] ^ 0x12);
			bundle.putParcelableArray(new String(cs).intern(), null);
		}
		return bundle;
	}

	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
}
