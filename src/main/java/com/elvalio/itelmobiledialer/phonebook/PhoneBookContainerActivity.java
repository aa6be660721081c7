/*
 * Hosts the phone book list and a contact details view in one activity that runs under a
 * RootActivity parent. onCreate places a PhoneBookFrargment in fragment_container on a fresh
 * start, and showDetails either adds a ShowDetailsFragment over it on the back stack or refreshes
 * the one already present. Back presses first close the details options layout, then take the
 * default back step, and reach the parent only while no details fragment is found.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.moshiur.service_call.R;

public class PhoneBookContainerActivity extends FragmentActivity implements ShowDetailsCallback {
	
	private PhoneBookFrargment phoneBookFragment;
	
	@Override
	public final void showDetails(Bundle data) {
		// Reusing a found fragment means repeated selections update one details view instead of
		// stacking copies.
		ShowDetailsFragment showFragment = (ShowDetailsFragment) c().a(
				R.id.showdetails_fragment);
		if (showFragment == null) {
			// Not shown yet: create a new fragment and initialize it.
			showFragment = new ShowDetailsFragment();
			showFragment.e(data);
			FragmentTransaction transaction = c().a();
			// This tag matches the one both back handlers search for when the id lookup finds
			// nothing.
			transaction.b(R.id.fragment_container, showFragment,
					"showDetailsFragment");
			transaction.addToBackStack((String) null);
			// Commit the transaction
			transaction.b();
		} else {
			// It can't be null at this point.
			showFragment.showContact(data);
		}
	}
	
	public final void dismissOptionsOrBack(){
		boolean found = false;
		if(c().a(R.id.showdetails_fragment) != null){
			found = true;
		}
		else if(c().a("showDetailsFragment") != null){
			found = true;
		}
		
		if(found){
			
			View optionsLayout = findViewById(R.id.show_options_layout);
			ListView phoneNumberList = (ListView) findViewById(R.id.phoneno);
			if (optionsLayout != null) {	
				if (optionsLayout.getVisibility() == View.VISIBLE) {
					optionsLayout.setVisibility(View.GONE);
					phoneNumberList.setClickable(true);
				} else {
					super.onBackPressed();
				}
			}
		}
	}
	
	/**
	 * Casts the parent to RootActivity, so this activity must be embedded under one.
	 */
	public final void refreshRoot(){
		((RootActivity)getParent()).refresh();
	}

	@Override
	public void onBackPressed() {
		boolean found = false;
		if(c().a(R.id.showdetails_fragment) != null){
			found = true;
		}
		else if(c().a("showDetailsFragment") != null){
			found = true;
		}
		
		// The return keeps the parent's handler out whenever a details fragment and its options
		// layout exist.
		if(found){
			View optionsLayout = findViewById(R.id.show_options_layout);
			ListView phoneNumberList = (ListView) findViewById(R.id.phoneno);
			if (optionsLayout != null) {	
				if (optionsLayout.getVisibility() == View.VISIBLE) {
					optionsLayout.setVisibility(View.GONE);
					phoneNumberList.setClickable(true);
				} else {
					super.onBackPressed();
				}
				return;
			}
		}
		((RootActivity)getParent()).handleBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_book_container);
		
		if(findViewById(R.id.fragment_container) != null){
			// Returning on restored state means the list fragment is created and added only on a
			// fresh start.
			if (savedInstanceState != null) {
				return;
			}
			phoneBookFragment = new PhoneBookFrargment();
			phoneBookFragment.e(getIntent().getExtras());
			// Add the fragment to the 'fragment_container' view
			c().a().a(R.id.fragment_container, phoneBookFragment).b();
		}
		else{
			// Without fragment_container no fragment is added, and the title view is hidden
			// instead.
			findViewById(R.id.title).setVisibility(View.GONE);
		}
	}

}
