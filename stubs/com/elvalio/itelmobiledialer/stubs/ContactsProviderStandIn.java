/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. Not part of the app: the start and the tests register it with Robolectric. A small
 * SQLite store answers the ContactsContract URIs and columns the app reads: contacts (display_name,
 * starred, lookup, photo_uri), contacts/#, contacts/#/photo (data15), the photo files,
 * data/phones, profile (no owner card) and phone_lookup/<number>, matching numbers by their digits (a trailing match of 7
 * or more digits counts, so a country code may differ). Contacts are added by insert on
 * Contacts.CONTENT_URI (display_name, starred, data15 photo bytes) and numbers by insert on
 * Phone.CONTENT_URI (contact_id, data1 number); STARRED is changed by update on
 * Contacts.CONTENT_URI or contacts/#.
 */
package com.elvalio.itelmobiledialer.stubs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

public class ContactsProviderStandIn extends ContentProvider
{
	private static final int CONTACTS = 1, CONTACT = 2, PHOTO = 3, PHONES = 4, LOOKUP = 5, PROFILE = 6;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/display_photo", PHOTO);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
		MATCHER.addURI(ContactsContract.AUTHORITY, "profile", PROFILE);
	}
	private static final String NUMBER_MATCH = "norm <> '' AND (norm = ?1 OR min(length(norm), length(?1)) >= 7"
			+ " AND (substr(norm, -length(?1)) = ?1 OR substr(?1, -length(norm)) = norm))";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
				+ " starred INTEGER NOT NULL DEFAULT 0, data15 BLOB)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, norm TEXT)");
		db.execSQL("CREATE VIEW contact_view AS SELECT _id, display_name, starred, _id AS lookup, CASE WHEN data15 IS NULL"
				+ " THEN NULL ELSE 'content://" + ContactsContract.AUTHORITY + "/contacts/' || _id || '/display_photo' END AS photo_uri FROM contacts");
		db.execSQL("CREATE VIEW lookup_view AS SELECT c.*, norm FROM phones JOIN contact_view c ON c._id = contact_id");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String table = "contact_view", where = "_id = ?", arg = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
		switch (MATCHER.match(uri))
		{
		case CONTACTS:
			where = null;
			break;
		case CONTACT:
			break;
		case PHOTO:
			table = "contacts";
			where = "_id = ? AND data15 IS NOT NULL";
			break;
		case PHONES:
			table = "phones";
			where = null;
			break;
		case LOOKUP:
			table = "lookup_view";
			where = NUMBER_MATCH;
			arg = uri.getLastPathSegment().replaceAll("\\D", "");
			break;
		case PROFILE:
			// The owner's own card: the stand-in holds none, and no contact has id 0
			arg = "0";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (where != null)
		{
			selection = DatabaseUtils.concatenateWhere(where, selection);
			selectionArgs = withArg(arg, selectionArgs);
		}
		Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		int match = MATCHER.match(uri);
		if (match == PHONES)
		{
			values = new ContentValues(values);
			values.put("norm", values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER).replaceAll("\\D", ""));
		}
		else if (match != CONTACTS)
		{
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		long id = db.insertOrThrow(match == PHONES ? "phones" : "contacts", null, values);
		getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int match = MATCHER.match(uri);
		if (match == CONTACT)
		{
			selection = DatabaseUtils.concatenateWhere("_id = ?", selection);
			selectionArgs = withArg(uri.getLastPathSegment(), selectionArgs);
		}
		else if (match != CONTACTS)
		{
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		int count = db.update("contacts", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
		return count;
	}

	/** The argument of the provider's own clause, which stands first, ahead of the caller's. */
	private static String[] withArg(String arg, String[] selectionArgs)
	{
		return selectionArgs == null ? new String[] {arg} : DatabaseUtils.appendSelectionArgs(new String[] {arg}, selectionArgs);
	}

	/** The photo bytes of contacts/#/photo and contacts/#/display_photo, through a cache file. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		Cursor cursor = MATCHER.match(uri) == PHOTO ? query(uri, new String[] {"data15"}, null, null, null) : null;
		try
		{
			if (cursor == null || !cursor.moveToFirst())
			{
				throw new FileNotFoundException(uri.toString());
			}
			File file = new File(getContext().getCacheDir(), "contact_photo_" + uri.getPathSegments().get(1));
			FileOutputStream out = new FileOutputStream(file);
			out.write(cursor.getBlob(0));
			out.close();
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		catch (IOException e)
		{
			throw new FileNotFoundException(e.getMessage());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("No caller deletes contacts");
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
