package com.elvalio.itelmobiledialer.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files the app writes outside its own folder.
 */
public class FileUtil
{
	/** A new, empty file in the shared pictures folder, for a camera photo. */
	public static File createImageFile() throws IOException
	{
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		folder.mkdirs();
		return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", folder);
	}
}
