package com.elvalio.itelmobiledialer.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Reads the device's contacts through ContactsContract. A number held by no contact, or a null
 * number, gives null, so callers fall back to the number or a placeholder. Contact ids come as
 * numbers or as their text.
 */
public class ContactDataHelper
{
	/** Display name of the contact holding number, or null. */
	public static String getContactName(Context context, String number)
	{
		return lookup(context, number, PhoneLookup.DISPLAY_NAME);
	}

	/** Photo of the contact holding number, or null when there is no such contact or photo. */
	public static Bitmap getContactPhoto(Context context, String number)
	{
		String contactId = lookup(context, number, PhoneLookup._ID);
		return contactId == null ? null : getContactPhoto(context, Long.parseLong(contactId));
	}

	/** The contact's full-size photo, else its thumbnail, else null (the call needs API 14). */
	public static Bitmap getContactPhoto(Context context, long contactId)
	{
		return decode(Contacts.openContactPhotoInputStream(context.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), true));
	}

	/** The contact's thumbnail photo, the only one before API 14, or null. */
	public static Bitmap getLegacyContactPhoto(Context context, long contactId)
	{
		return decode(Contacts.openContactPhotoInputStream(context.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
	}

	/** Photo Uri of the contact holding number, or null when there is no such contact or photo. */
	public static Uri getContactPhotoUri(Context context, String number)
	{
		return toUri(lookup(context, number, PhoneLookup.PHOTO_URI));
	}

	/** The same as getContactPhotoUri. */
	public static Uri getContactImageUri(Context context, String number)
	{
		return getContactPhotoUri(context, number);
	}

	/** Photo Uri of the contact, for ContentResolver.openInputStream, or null when it has none. */
	public static Uri getPhotoUri(Context context, Long contactId)
	{
		return toUri(first(context, Contacts.CONTENT_URI, Contacts.PHOTO_URI, Contacts._ID + " = ?",
				String.valueOf(contactId)));
	}

	/** Whether the contact is starred; false for an unknown contact. */
	public static boolean isFavourite(Context context, String contactId)
	{
		return "1".equals(first(context, Contacts.CONTENT_URI, Contacts.STARRED, Contacts._ID + " = ?", contactId));
	}

	/** Stars the contact, or takes its star away. */
	public static void setFavourite(Context context, String contactId, boolean favourite)
	{
		ContentValues values = new ContentValues();
		values.put(Contacts.STARRED, favourite ? 1 : 0);
		context.getContentResolver().update(Contacts.CONTENT_URI, values, Contacts._ID + " = ?", new String[] {contactId});
	}

	/** The contact's phone numbers as stored, empty for an unknown contact. */
	public static ArrayList<String> getPhoneNumbers(Context context, String contactId)
	{
		ArrayList<String> numbers = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER},
				Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				numbers.add(cursor.getString(0));
			}
			cursor.close();
		}
		return numbers;
	}

	private static String lookup(Context context, String number, String column)
	{
		if (number == null || number.length() == 0)
		{
			return null;
		}
		return first(context, Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), column, null, null);
	}

	/** The column's value in the first row found, or null. */
	public static String first(Context context, Uri uri, String column, String selection, String arg)
	{
		Cursor cursor = context.getContentResolver().query(uri, new String[] {column}, selection,
				arg == null ? null : new String[] {arg}, null);
		if (cursor == null)
		{
			return null;
		}
		try
		{
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}

	private static Uri toUri(String uri)
	{
		return uri == null ? null : Uri.parse(uri);
	}

	/** The picture in, or null; in is closed. */
	public static Bitmap decode(InputStream in)
	{
		if (in == null)
		{
			return null;
		}
		try
		{
			return BitmapFactory.decodeStream(in);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}
		}
	}
}
