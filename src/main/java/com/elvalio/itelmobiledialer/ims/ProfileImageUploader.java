package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

/**
 * Talks to the profile-picture server: upload() posts the user's picture (a PNG in the request
 * body, the user and password in the query), keeps it as the owner's image and sends
 * "uploadComplete" (extra "success"); loadImage() shows a contact's picture, kept from an earlier
 * fetch or fetched once with GET ?username=number.
 */
public final class ProfileImageUploader
{
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashSet<String> fetched = new HashSet<String>();

	public ProfileImageUploader(Context context)
	{
		this.context = context.getApplicationContext();
	}

	/** Where the picture of number is kept; a null number is the user's own. */
	public static File getImageFile(Context context, String number)
	{
		return new File(context.getFilesDir(), number == null ? "owner.png" : "picture_" + number + ".png");
	}

	/** The picture at path, scaled down by powers of two while it stays at least height by width; null when unreadable. */
	public static Bitmap decodeBitmap(String path, int height, int width)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (height > 0 && width > 0 && options.outHeight / (options.inSampleSize * 2) >= height
				&& options.outWidth / (options.inSampleSize * 2) >= width)
		{
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	public void upload(final String url, final ImageView imageView, final String username, final String password, final String path)
	{
		final Bitmap bitmap = decodeBitmap(path, imageView.getHeight(), imageView.getWidth());
		new Thread()
		{
			@Override
			public void run()
			{
				boolean success = false;
				try
				{
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
					HttpURLConnection connection = open(url + "?username=" + Uri.encode(username) + "&password=" + Uri.encode(password));
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "image/png");
					connection.getOutputStream().write(png.toByteArray());
					success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
					if (success)
					{
						save(new ByteArrayInputStream(png.toByteArray()), getImageFile(context, null));
					}
				}
				catch (Exception e)
				{
					success = false;
				}
				final boolean uploaded = success;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (uploaded)
						{
							imageView.setImageBitmap(bitmap);
						}
						LocalBroadcastManager.getInstance(context).a(new Intent("uploadComplete").putExtra("success", uploaded));
					}
				});
			}
		}.start();
	}

	/** Shows the picture of number in imageView; refresh fetches it again even when one is kept. */
	public void loadImage(final String number, final ImageView imageView, boolean refresh)
	{
		imageView.setTag(number);
		final File file = number == null ? null : getImageFile(context, number);
		if (file != null && !refresh && file.exists())
		{
			imageView.setImageBitmap(decodeBitmap(file.getPath(), 0, 0));
			return;
		}
		imageView.setImageResource(R.drawable.pic_phonebook_no_image);
		if (number == null || !fetched.add(number) && !refresh)
		{
			return;
		}
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					HttpURLConnection connection = open(ImsStatusChangeFragment.profilePictureUrl + "?username=" + Uri.encode(number));
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
					{
						save(connection.getInputStream(), file);
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								if (number.equals(imageView.getTag()))
								{
									imageView.setImageBitmap(decodeBitmap(file.getPath(), 0, 0));
								}
							}
						});
					}
				}
				catch (IOException e)
				{
					// No picture for now: the placeholder stays
				}
			}
		}.start();
	}

	private static HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		return connection;
	}

	private static void save(InputStream in, File file) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		for (int count; (count = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, count);
		}
		out.close();
	}
}
