package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Profile;

/**
 * The device owner's own contact card (the profile).
 */
public class ContactsUtil
{
	/** Photo Uri of the owner's profile, or null when there is no profile or photo. */
	public static Uri getOwnerPhotoUri(Context context)
	{
		Cursor cursor = context.getContentResolver().query(Profile.CONTENT_URI, new String[] {Profile.PHOTO_URI}, null, null, null);
		if (cursor == null)
		{
			return null;
		}
		try
		{
			return cursor.moveToFirst() && !cursor.isNull(0) ? Uri.parse(cursor.getString(0)) : null;
		}
		finally
		{
			cursor.close();
		}
	}
}
