package com.elvalio.itelmobiledialer.util;

import android.content.Context;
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
		String uri = ContactDataHelper.first(context, Profile.CONTENT_URI, Profile.PHOTO_URI, null, null);
		return uri == null ? null : Uri.parse(uri);
	}
}
