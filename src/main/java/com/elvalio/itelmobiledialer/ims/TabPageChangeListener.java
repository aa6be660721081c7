/*
 * Keeps the three tab headers of IMSFragmentActivity in step with its pager and refreshes a page
 * once paging stops. a(index) records the page and restyles the tabs, while b(state) reads that
 * recorded page. The idle refresh therefore depends on a(index) having run first; before that,
 * selectedPage is 0 and firstPage is refreshed.
 */
package com.elvalio.itelmobiledialer.ims;

import android.support.v4.view.bm;

import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * Switches the three tab headers to match the current page and refreshes the selected page once
 * the pager is idle.
 */
final class TabPageChangeListener implements bm
{
 	final IMSFragmentActivity activity;
 	/**
 	 * Written only by a(index) and read by b(state); it starts at 0.
 	 */
 	private int selectedPage;
 	
 	TabPageChangeListener(IMSFragmentActivity act)
 	{
 		activity = act;
 	}
 	
 	@Override
	public final void b(int state)
	{
 		// Once idle (state 0), page 0 refreshes firstPage and page 1 refreshes secondPage. The
 		// status page has no refresh.
 		switch (state == 0 ? selectedPage : -1)
 		{
 		case 0:
 			activity.firstPage.refresh();
 			break;
 		
 		case 1:
 			activity.secondPage.refresh();
 			break;
 		}
	}
	
	@Override
	public final void a(int index, float offsetpercent) {}

	@Override
	public final void a(int index)
	{
		selectedPage = index;
		// The selected tab gets its selected drawable and white text, and the other two get plain
		// drawables and black text. An index outside 0 to 2 still updates selectedPage but changes
		// no tab.
		switch (index)
		{
		case 0:
			activity.leftTab.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
			activity.middleTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
			activity.rightTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
			
			activity.leftTab.setTextColor(activity.getResources().getColor(android.R.color.white));
			activity.middleTab.setTextColor(activity.getResources().getColor(android.R.color.black));
			activity.rightTab.setTextColor(activity.getResources().getColor(android.R.color.black));
			
			// Pages 0 and 1 share this callback, and page 2 uses onLastTabSelected.
			IMSFragmentActivity.onFirstTabsSelected(activity);
			break;
		case 1:
			activity.leftTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
			activity.middleTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle_selected);
			activity.rightTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
			
			activity.leftTab.setTextColor(activity.getResources().getColor(android.R.color.black));
			activity.middleTab.setTextColor(activity.getResources().getColor(android.R.color.white));
			activity.rightTab.setTextColor(activity.getResources().getColor(android.R.color.black));
			
			IMSFragmentActivity.onFirstTabsSelected(activity);
			break;
		case 2:
			activity.leftTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
			activity.middleTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
			activity.rightTab.setBackgroundResource(R.drawable.viewpager_tab_background_right_selected);
			
			activity.leftTab.setTextColor(activity.getResources().getColor(android.R.color.black));
			activity.middleTab.setTextColor(activity.getResources().getColor(android.R.color.black));
			activity.rightTab.setTextColor(activity.getResources().getColor(android.R.color.white));
			
			IMSFragmentActivity.onLastTabSelected(activity);
			break;
		}
	}
}
