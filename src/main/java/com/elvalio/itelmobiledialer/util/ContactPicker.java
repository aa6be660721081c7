package com.elvalio.itelmobiledialer.util;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

/**
 * Reads a contact picked from the device's contacts.
 */
public class ContactPicker
{
	private static final ContactPicker instance = new ContactPicker();

	public static ContactPicker getInstance()
	{
		return instance;
	}

	/** The contact's name first, then its numbers; empty for a contact that does not exist. */
	public List<String> getPhoneNumbers(Context context, Uri contactUri)
	{
		List<String> result = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(contactUri, new String[] {Contacts._ID, Contacts.DISPLAY_NAME}, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				result.add(cursor.getString(1));
				result.addAll(ContactDataHelper.getPhoneNumbers(context, cursor.getString(0)));
			}
			cursor.close();
		}
		return result;
	}
}
