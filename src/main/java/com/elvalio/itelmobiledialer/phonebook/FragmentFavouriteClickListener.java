/*
 * Flips the starred state of the fragment's contact through ContactDataHelper, passing the
 * fragment's k() result, then redraws the pane's star. These are the same steps
 * FavouriteClickListener takes for ShowDetailsActivity.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

import com.elvalio.itelmobiledialer.util.ContactDataHelper;

/**
 * The pane's star turns the contact's favourite (starred) state over.
 */
final class FragmentFavouriteClickListener implements View.OnClickListener {
	
	final ShowDetailsFragment fragment;
	
	FragmentFavouriteClickListener(ShowDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// contactId becomes a String by concatenation before both the lookup and the write.
		String contactId = fragment.contactId + "";
		ContactDataHelper.setFavourite(fragment.k(), contactId, !ContactDataHelper.isFavourite(fragment.k(), contactId));
		fragment.refreshFavouriteButton();
	}
}
