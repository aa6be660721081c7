/*
 * Serves the phone book's pager from a fixed list of fragments: the page count is the list's size,
 * and position n gets the list's nth fragment.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Hands the phone book's pages, in list order, to its ViewPager.
 */
final class PhoneBookPagerAdapter extends FragmentPagerAdapter {
	
	private final ArrayList<Fragment> pages;
	
	PhoneBookPagerAdapter(PhoneBookFrargment fragment, ArrayList<Fragment> pages) {
		super(fragment.k().c());
		this.pages = pages;
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}
}
