package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.text.TextUtils;

public class ImageFileUtil
{
	/** Height of the status bar above the app's window, in pixels; 0 when the system gives none. */
	public static int getLayoutOffset(Context context)
	{
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The parts with separator between them, for example join(";", {"1", "2"}) gives "1;2". */
	public static String join(String separator, String[] parts)
	{
		return TextUtils.join(separator, parts);
	}
}
