package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.view.bm;
import android.view.View;
import android.widget.TextView;

import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * Gives the tab that names the selected page its "_selected" background and white text and the
 * other tabs their plain look, then tells the fragment. Pages are favourites, subscribed numbers
 * (when its tab shows) and all contacts.
 */
final class TabPageChangeListener implements bm {
	
	final PhoneBookFrargment fragment;
	
	TabPageChangeListener(PhoneBookFrargment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void a(int position) {
		boolean subscribedShown = fragment.subscribedNumbersTab.getVisibility() != View.GONE;
		style(fragment.favouritesTab, position == 0, R.drawable.viewpager_tab_background_right,
				R.drawable.viewpager_tab_background_right_selected);
		style(fragment.subscribedNumbersTab, subscribedShown && position == 1,
				R.drawable.viewpager_tab_background_middle, R.drawable.viewpager_tab_background_middle_selected);
		style(fragment.allTab, position == (subscribedShown ? 2 : 1), R.drawable.viewpager_tab_background_left,
				R.drawable.viewpager_tab_background_left_selected);
		fragment.onTabSelected(position);
	}
	
	private void style(TextView tab, boolean selected, int background, int selectedBackground) {
		tab.setBackgroundResource(selected ? selectedBackground : background);
		tab.setTextColor(fragment.l().getColor(selected ? R.color.white : android.R.color.darker_gray));
	}
	
	@Override
	public final void a(int position, float positionOffset) {}
	
	@Override
	public final void b(int state) {}
}
