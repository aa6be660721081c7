/*
 * Reuses ContactViewFragment's list and click handling and narrows the contacts query to STARRED =
 * 1, adding no selection arguments.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;

/**
 * Page listing the starred contacts.
 */
public class FavouritesFragment extends ContactViewFragment {
	
	@Override
	String getSelection(ArrayList<String> args) {
		return Contacts.STARRED + " = 1";
	}
	
	public final void refreshFavourites() {
		refreshContacts();
	}
}
