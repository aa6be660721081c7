/*
 * Reads the contact's current starred state, writes the opposite through ContactDataHelper, then
 * redraws the star with refreshFavouriteButton.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

import com.elvalio.itelmobiledialer.util.ContactDataHelper;

/**
 * The star turns the contact's favourite (starred) state over.
 */
final class FavouriteClickListener implements View.OnClickListener {
	
	final ShowDetailsActivity activity;
	
	FavouriteClickListener(ShowDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// contactId becomes a String by concatenation, the form ContactDataHelper takes.
		String contactId = activity.contactId + "";
		ContactDataHelper.setFavourite(activity, contactId, !ContactDataHelper.isFavourite(activity, contactId));
		activity.refreshFavouriteButton();
	}
}
