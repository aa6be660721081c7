/*
 * Builds the selection for a contact page that lists only contacts with at least one subscribed
 * number. getSelection scans every phone row, adds each such contact's id once to args, and
 * returns a clause with one placeholder per id.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.elvalio.itelmobiledialer.database.ContactManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Page listing the contacts with a number that is subscribed to the IM service.
 */
public class SubscribedNumbersFragment extends ContactViewFragment {
	
	@Override
	String getSelection(ArrayList<String> args) {
		ContactManager contactManager = ContactManager.getInstance(k());
		Cursor phones = k().getContentResolver().query(Phone.CONTENT_URI,
				new String[] {Phone.CONTACT_ID, Phone.NUMBER}, null, null, null);
		while (phones.moveToNext()) {
			// The contains check keeps a contact with several subscribed numbers from adding its
			// id twice.
			if (contactManager.isSubscribed(phones.getString(1)) && !args.contains(phones.getString(0))) {
				args.add(phones.getString(0));
			}
		}
		phones.close();
		// Placeholders match args one to one; for example, two ids give "_id IN (?,?)".
		return Contacts._ID + " IN (" + TextUtils.join(",", Collections.nCopies(args.size(), "?")) + ")";
	}
}
