package com.elvalio.itelmobiledialer.afilechooser;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.elvalio.itelmobiledialer.util.ContactDataHelper;

/**
 * File paths behind the Uris that pickers and cameras return.
 */
public class PathUtils
{
	/** The file path of a file Uri, or of a content Uri that tells its file (_data); else null. */
	public static String getPath(Context context, Uri uri)
	{
		if (uri == null)
		{
			return null;
		}
		if ("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		return ContactDataHelper.first(context, uri, MediaStore.MediaColumns.DATA, null, null);
	}
}
