/*
 * Builds the phone book's tabbed pager: favourites at page 0, subscribed numbers at page 1 only
 * when SIPProvider's IM flag is set, and all contacts as the last page, which is shown first. Tab
 * clicks move the pager to the matching page. Page changes return through TabPageChangeListener to
 * onTabSelected, which refreshes the favourites or contacts page while a details fragment is on
 * screen.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.util.ArrayList;

public class PhoneBookFrargment extends Fragment implements View.OnClickListener, TabSelectionListener{
	
	private ViewPager viewPager;
	private PhoneBookPagerAdapter pagerAdapter;
	View rootView;
	
	private ContactViewFragment contactViewFragment;
	private SubscribedNumbersFragment subscribedNumbersFragment;
	private FavouritesFragment favouritesFragment;
	
	TextView allTab;
	TextView subscribedNumbersTab;
	TextView favouritesTab;
	
	@Override
	public final View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phonebook_main, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		
		// The order of adds fixes every index used below: with IM set the pages are favourites,
		// subscribed, contacts (0 to 2); without it favourites and contacts (0 and 1).
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		favouritesFragment = new FavouritesFragment();
		contactViewFragment = new ContactViewFragment();
		allTab = (TextView) rootView.findViewById(R.id.all_tab);
		subscribedNumbersTab = (TextView) rootView.findViewById(R.id.subscribed_numbers_tab);
		favouritesTab = (TextView) rootView.findViewById(R.id.favourites_tab);

		fragmentList.add(favouritesFragment);
		if(SIPProvider.getInstance().IM){
			subscribedNumbersFragment = new SubscribedNumbersFragment();
			fragmentList.add(subscribedNumbersFragment);
		}
		else{
			// Hiding the tab when there is no subscribed page keeps its click handler, which jumps
			// to index 1, from being reached.
			subscribedNumbersTab.setVisibility(View.GONE);
		}
		fragmentList.add(contactViewFragment);
		
		pagerAdapter = new PhoneBookPagerAdapter(this, fragmentList);
		viewPager.a(pagerAdapter);
		// Starting on the last page, the contacts list, matches the all tab being styled as
		// selected just below.
		viewPager.a(fragmentList.size() - 1);
		
		allTab.setOnClickListener(this);
		subscribedNumbersTab.setOnClickListener(this);
		favouritesTab.setOnClickListener(this);
		
		viewPager.c();
		
		allTab.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
		allTab.setTextColor(l().getColor(R.color.white));
		
		
		viewPager.a(new TabPageChangeListener(this));
		
		
		return rootView;
	}

	@Override
	public final void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}
	
	@Override
	public final void onTabSelected(int position) {
		ShowDetailsFragment showFragment = (ShowDetailsFragment) k().c().a(R.id.showdetails_fragment);
		// Nothing is refreshed unless a details fragment is found, and the subscribed page is
		// never refreshed here.
		if (showFragment != null) {
			// The last index comes from the adapter count, so the contacts page matches whether or
			// not the subscribed page exists.
			if(position == pagerAdapter.getCount() - 1){
				Log.d("Jdoe", "From Contact View");
				// Calling refresh method manually
				ContactViewFragment contactFragment = (ContactViewFragment) pagerAdapter
						.a(viewPager, position);
				contactFragment.refreshContacts();
			}
			else if(position == 0){
				Log.d("Jdoe", "From Show Fav");
				FavouritesFragment favouritesFragment = (FavouritesFragment) pagerAdapter
						.a(viewPager, 0);
				favouritesFragment.refreshFavourites();
			}	
		}
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		Log.v("Tab id", "" + v.getId());
		// Each tab maps to the index of its page. Page count and order come from the IM flag above.
		switch (v.getId()) {
		case R.id.all_tab:
			// The same count-based index keeps the all tab on contacts in both page layouts.
			viewPager.a(pagerAdapter.getCount() - 1);
			break;
		case R.id.subscribed_numbers_tab:
			viewPager.a(1);
			break;
		case R.id.favourites_tab:
			viewPager.a(0);
			break;
		}
	}

}
