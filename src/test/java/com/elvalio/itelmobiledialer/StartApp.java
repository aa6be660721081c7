/*
 * Fills the contacts provider and the dialer database before the launcher activity is built, since
 * the screen reads them when it is set up. It then draws the laid-out window into a bitmap, writes
 * it as a PNG and walks the view tree to print the texts a user would see. The helpers addContact
 * and subscribe are public and static so other tests can seed the same stores; the chat tests
 * import addContact.
 */
package com.elvalio.itelmobiledialer;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.DialerDatabase;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: RootActivity, the launcher, under Robolectric, with a few contacts in the contacts
 * provider stand-in and IM on. Saves a picture of the screen to target/screen.png and prints the
 * texts it shows. Run: mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = LocalActivityHost.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// Must run before any addContact call: the inserts go through the content resolver to the
		// contacts authority, and ContactsProviderStandIn only answers there once it is
		// registered.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		addContact(context, "Anna Berg", 1, "+44 20 7946 0101", "+44 7700 900101");
		addContact(context, "Carlos Diaz", 0, "+34 600 100 200");
		addContact(context, "Mei Lin", 1, "+86 10 5550 1234");
		addContact(context, "Tom Weber", 0, "+49 30 9012 3456");
		subscribe(context, "+34 600 100 200");
		// Set before the activity is built, so the screen is created with IM on.
		SIPProvider.getInstance().IM = true;

		// setup() takes the activity through create, start and resume and makes it visible, so the
		// decor view is measured and laid out at the configured 360 by 640 dp. An unlaid view
		// would have width 0, and createBitmap would throw.
		View screen = Robolectric.buildActivity(RootActivity.class).setup().get().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// FileOutputStream does not create missing folders, so target is made first.
		new java.io.File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/screen.png. The screen shows:");
		printTexts(screen);
	}

	/** Lists the number among the IM contacts, as the dialer engine does. */
	public static void subscribe(Context context, String number)
	{
		DialerDatabase database = new DialerDatabase(context);
		// Only digits are stored: for example "+1 555-0100" is kept as "15550100".
		database.getWritableDatabase().execSQL("INSERT INTO im_contacts (number) VALUES (?)", new Object[] {number.replaceAll("\\D", "")});
		database.close();
	}

	public static long addContact(Context context, String name, int starred, String... numbers)
	{
		ContentValues values = new ContentValues();
		values.put(Contacts.DISPLAY_NAME, name);
		values.put(Contacts.STARRED, starred);
		// The insert returns the new contact's URI; parseId reads its last path segment, which is
		// the id that links the phone rows below.
		long id = ContentUris.parseId(context.getContentResolver().insert(Contacts.CONTENT_URI, values));
		for (String number : numbers)
		{
			// A fresh ContentValues per number, so the name and starred flag of the contact row
			// are not sent with the phone rows. With no numbers the contact gets no phone rows at
			// all.
			values = new ContentValues();
			values.put(Phone.CONTACT_ID, id);
			values.put(Phone.NUMBER, number);
			context.getContentResolver().insert(Phone.CONTENT_URI, values);
		}
		return id;
	}

	private static void printTexts(View view)
	{
		int[] place = new int[2];
		view.getLocationOnScreen(place);
		// Prints only text views that are shown, not empty and starting inside the root's width. A
		// pager page lying one screen to the right, at x equal to the root width, is left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0 && place[0] >= 0
				&& place[0] < view.getRootView().getWidth())
		{
			System.out.println("  " + ((TextView) view).getText());
		}
		// The instanceof test in the condition makes the loop run zero times for a leaf view;
		// parents print before their children, depth first.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
