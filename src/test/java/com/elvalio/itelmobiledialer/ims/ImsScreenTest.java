/*
 * Robolectric tests of the IM screens: the three-tab IMSFragmentActivity (contacts, conversations,
 * status), saving the status and profile picture, and IMSPeopleSelectionActivity for choosing
 * group members. Each test first calls fillStore, which writes contacts, a group and messages into
 * the app's DialerDatabase and points ImsStatusChangeFragment.profilePictureUrl at a local picture
 * server. Activities are then built over that data. await lets work on other threads finish and
 * post back to the main looper. rows turns every list row into a "name|status|unread" string, so a
 * whole page can be compared as one list.
 */
package com.elvalio.itelmobiledialer.ims;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.DialerDatabase;
import com.elvalio.itelmobiledialer.stubs.ProfilePictureServerStandIn;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImsScreenTest
{
	/**
	 * Application context shared by the tests for preferences, broadcasts and direct database
	 * writes.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Fills the store as the dialer engine does; returns the picture server the app is pointed at. */
	static ProfilePictureServerStandIn fillStore() throws Exception
	{
		// The server and its url are set before any activity is built, so picture uploads and
		// downloads in the tests reach this server.
		ProfilePictureServerStandIn server = new ProfilePictureServerStandIn();
		ImsStatusChangeFragment.profilePictureUrl = server.url();
		DialerDatabase database = new DialerDatabase(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = database.getWritableDatabase();
		// Five contacts with presencestate 0 to 4; '333' has no name, so its row shows the number,
		// and a NULL note gives an empty status.
		db.execSQL("INSERT INTO im_contacts (number, name, presencestate, presencenote) VALUES"
				+ " ('111', 'Anna', 1, 'At work'), ('222', 'Bob', 2, NULL), ('333', NULL, 3, 'Away'), ('444', 'Dan', 4, NULL), ('555', 'Eve', 0, NULL)");
		db.execSQL("INSERT INTO im_groups (groupid, name) VALUES ('g1', 'Team')");
		// Anna has two unread direct messages and group g1 has two unread ones from '222' and
		// '333'; Bob's 'ok' is outgoing and already read, so it adds no unread count.
		db.execSQL("INSERT INTO im_messages (number, groupid, text, incoming, read) VALUES ('111', NULL, 'hi', 1, 0),"
				+ " ('222', 'g1', 'hello team', 1, 0), ('333', 'g1', 'yo', 1, 0), ('111', NULL, 'bye', 1, 0), ('222', NULL, 'ok', 0, 1)");
		// Closed before returning; the activities open their own DialerDatabase over the same
		// tables.
		database.close();
		return server;
	}

	/** Runs the main looper until done holds, while other threads work. */
	static void await(Callable<Boolean> done) throws Exception
	{
		// At most 200 rounds of 25 ms, about five seconds: the sleep gives the other thread time,
		// and idle runs whatever it posted to the main thread.
		for (int i = 0; i < 200 && !done.call(); i++)
		{
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop, so a condition that never comes true fails the test
		// instead of passing quietly.
		assertTrue(done.call());
	}

	/**
	 * Each row is built by getView with no view to reuse, so rows that are off screen are read
	 * too; the unread count is appended only when its view is visible, e.g. "Anna|At work|2" but
	 * "Bob|".
	 */
	private static List<String> rows(ImsListFragment page)
	{
		ListView list = (ListView) page.getView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			TextView unread = (TextView) row.findViewById(R.id.notification);
			rows.add(((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) row.findViewById(R.id.status)).getText()
					+ (unread.getVisibility() == View.VISIBLE ? "|" + unread.getText() : ""));
		}
		return rows;
	}

	/**
	 * setup() takes the activity through create, start and resume; clicking rightTab then opens
	 * the status page.
	 */
	private static IMSFragmentActivity statusPage()
	{
		IMSFragmentActivity activity = Robolectric.buildActivity(IMSFragmentActivity.class).setup().get();
		activity.rightTab.performClick();
		return activity;
	}

	/**
	 * The tests use pictures of different widths (7 and 9), so the bitmap width shows which
	 * picture is on screen.
	 */
	private static int ownerImageWidth(Activity activity)
	{
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ownerImage)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void tabsShowContactsConversationsAndStatusRefreshedOnATap() throws Exception
	{
		fillStore();
		IMSFragmentActivity activity = statusPage();
		// The nameless '333' row is listed by its number, ahead of the named rows. Only Anna has
		// unread messages (two).
		assertEquals(Arrays.asList("333|Away", "Anna|At work|2", "Bob|", "Dan|", "Eve|"), rows(activity.firstPage));
		// Conversations are ordered by newest message: 'ok' (Bob), then 'bye' (Anna), then 'yo'
		// (group g1, named Team). Bob's row has no count because his only message is read.
		assertEquals(Arrays.asList("Bob|ok", "Anna|bye|2", "Team|yo|2"), rows(activity.secondPage));
		// The selected tab is marked by white text.
		assertEquals(activity.getColor(android.R.color.white), activity.rightTab.getCurrentTextColor());
		assertTrue(activity.findViewById(R.id.ims_status_current_state).isShown());

		((ListView) activity.secondPage.getView()).performItemClick(null, 2, 0);
		// Tapping position 2 (Team) opens the chat with the group name and its members, the two
		// numbers that wrote in g1.
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendMessageActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("Team", chat.getStringExtra("groupname"));
		assertArrayEquals(new String[] {"222", "333"}, chat.getStringArrayExtra("selectednumbers"));

		// This is written behind the activity's back, so the tab clicks must query again: Dan's
		// new message moves to the top with a count of 1, and Eve's new note shows on the contacts
		// tab.
		new DialerDatabase(app).getWritableDatabase().execSQL("INSERT INTO im_messages (number, text, incoming, read) VALUES ('444', 'new', 1, 0)");
		activity.middleTab.performClick();
		assertEquals("Dan|new|1", rows(activity.secondPage).get(0));
		new DialerDatabase(app).getWritableDatabase().execSQL("UPDATE im_contacts SET presencenote = 'Out' WHERE number = '555'");
		activity.leftTab.performClick();
		assertEquals("Eve|Out", rows(activity.firstPage).get(4));
	}

	@Test
	public void statusAndPictureAreSavedPostedAndShown() throws Exception
	{
		// Collects every intent sent to the dialer GUI filter, in order.
		final List<Intent> posted = new ArrayList<Intent>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				posted.add(intent);
			}
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
		ProfilePictureServerStandIn server = fillStore();
		// The username is the key under which the uploaded picture is stored on the server
		// ("5550100").
		app.getSharedPreferences("MobileDialer", 0).edit().putString("username", "5550100").commit();
		IMSFragmentActivity activity = statusPage();
		activity.findViewById(R.id.ims_status_busy_chek).performClick();
		activity.findViewById(R.id.ims_status_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("In a meeting");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// LocalBroadcastManager delivers on the main looper, so it must idle before the receiver
		// has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, posted.get(1).getStringArrayExtra("changestatus").length);

		activity.findViewById(R.id.upload_image).performClick();
		// The chooser is started for a result; a gallery pick answers with the file's Uri as data.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		File picture = new File(app.getCacheDir(), "chosen.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 7-pixel-wide PNG, so ownerImageWidth can tell it apart from the later 9-pixel camera
		// picture.
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload finishes off the main thread; the test waits for its success toast.
		await(() -> app.getString(R.string.picture_uploaded).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.pictures.containsKey("5550100"));
		assertEquals(7, ownerImageWidth(activity));
		// A camera app writes to the file offered and answers with an empty intent
		activity.findViewById(R.id.upload_image).performClick();
		chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The first file listed in the public Pictures directory is taken as the one the app
		// offered to the camera.
		out = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0]);
		Bitmap.createBitmap(9, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Clears the first upload's toast, so the next await cannot match it too early.
		ShadowToast.reset();
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
		await(() -> app.getString(R.string.picture_uploaded).equals(ShadowToast.getTextOfLatestToast()));

		// All kept: the page made again shows them
		activity = statusPage();
		// The busy check, status note and latest picture are all read back on a freshly built
		// page.
		assertTrue(((CheckedTextView) activity.findViewById(R.id.ims_status_busy_chek)).isChecked());
		assertEquals("In a meeting", ((TextView) activity.findViewById(R.id.ims_status_textview)).getText().toString());
		assertEquals(9, ownerImageWidth(activity));
	}

	private static IMSPeopleSelectionActivity start(String... members)
	{
		// A null "members" extra means choosing people for a new group; given numbers mean
		// removing members of an existing group.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMSPeopleSelectionActivity.class).putExtra("members", members);
		return Robolectric.buildActivity(IMSPeopleSelectionActivity.class, intent).setup().get();
	}

	@Test
	public void checkedContactsAreReturnedWithGroupName() throws Exception
	{
		fillStore();
		// The cast passes a null array, not an array holding one null element.
		IMSPeopleSelectionActivity activity = start((String[]) null);
		ListView list = (ListView) activity.findViewById(R.id.contact_list);
		// Row 1 is Anna and row 3 is Dan. Tapping the checkbox on row 4 (Eve) selects her like a
		// row tap, and tapping Dan a second time unselects him.
		list.getChildAt(1).performClick();
		list.getChildAt(3).performClick();
		list.getChildAt(4).findViewById(R.id.checkBoxSelection).performClick();
		list.getChildAt(3).performClick();
		// Anna's checked row shows another contact: Anna stays selected
		list.getAdapter().getView(0, list.getChildAt(1), list);
		((TextView) activity.findViewById(R.id.group_name)).setText("Friends");
		// Done returns RESULT_OK with the checked numbers and the typed group name.
		activity.findViewById(R.id.done_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// Dan was toggled twice and drops out, which leaves Anna and Eve.
		assertEquals(Arrays.asList("111", "555"), result.getStringArrayListExtra("selectednumbers"));
		assertEquals("Friends", result.getStringExtra("groupname"));
	}

	@Test
	public void rowsShowPresenceUnreadCountAndPicture() throws Exception
	{
		ProfilePictureServerStandIn server = fillStore();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 9-by-9 PNG for Anna, so its width marks that it came from the server.
		Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.pictures.put("111", png.toByteArray());
		final ListView list = (ListView) start((String[]) null).findViewById(R.id.contact_list);
		// Presence icons in row order: '333' (state 3) away, Anna (1) online, Bob (2) busy, Dan
		// (4) and Eve (0) offline.
		int[] icons = {android.R.drawable.presence_away, android.R.drawable.presence_online, android.R.drawable.presence_busy,
				android.R.drawable.presence_offline, android.R.drawable.presence_offline};
		for (int i = 0; i < icons.length; i++)
		{
			View row = list.getChildAt(i);
			assertEquals(icons[i], shadowOf(row.findViewById(R.id.state).getBackground()).getCreatedFromResId());
			TextView unread = (TextView) row.findViewById(R.id.notification);
			// Only Anna's row (index 1) shows an unread count, "2".
			assertEquals(i == 1 ? "2" : null, unread.isShown() ? unread.getText().toString() : null);
		}
		final ImageView anna = (ImageView) list.getChildAt(1).findViewById(R.id.contact_image);
		// The picture loads on another thread; the test waits until Anna's image is the 9-pixel
		// bitmap.
		await(() -> ((BitmapDrawable) anna.getDrawable()).getBitmap().getWidth() == 9);

		// Removing members lists only the group's members, with no group name
		IMSPeopleSelectionActivity removal = start("111", "444");
		// Of the five contacts, only the two given numbers are listed.
		assertEquals(2, ((ListView) removal.findViewById(R.id.contact_list)).getCount());
		assertEquals(View.GONE, removal.findViewById(R.id.group_name).getVisibility());
	}
}
