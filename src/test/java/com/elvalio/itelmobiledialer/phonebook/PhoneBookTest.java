/*
 * Robolectric tests of the phone book as RootActivity hosts it: its pages of favourites,
 * subscribed numbers and all contacts, the contact details shown as a pane in landscape or as
 * ShowDetailsActivity, and keeping the pane through a recreate. setUp registers
 * ContactsProviderStandIn under ContactsContract.AUTHORITY, so added contacts are what the pages
 * query. It also records each intent sent to the dialer GUI filter as "key=value" in sent. start
 * sets SIPProvider's IM flag before building RootActivity, and that flag decides whether the
 * subscribed page exists. page and click read which names each page lists and which page the pager
 * shows.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static com.elvalio.itelmobiledialer.StartApp.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.LocalActivityHost;
import com.elvalio.itelmobiledialer.StartApp;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;
import com.elvalio.itelmobiledialer.util.ContactDataHelper;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivityHost.class)
public class PhoneBookTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so this list starts empty in every test.
	 */
	final List<String> sent = new ArrayList<String>();
	
	@Before
	public void setUp() {
		// Registered before any activity is built, so every contacts query and addContact goes to
		// this provider.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent intent) {
				// Only the first extra is recorded, e.g. "startims=01701234".
				String key = intent.getExtras().keySet().iterator().next();
				sent.add(key + "=" + intent.getStringExtra(key));
			}
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
	}
	
	private static PhoneBookContainerActivity start(boolean im) {
		// The flag must be set before RootActivity is built: with IM off the subscribed tab is
		// hidden and the pager has two pages instead of three.
		SIPProvider.getInstance().IM = im;
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		// Runs pending main-thread work before the phone book is read as the current local
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		return (PhoneBookContainerActivity) root.getLocalActivityManager().getCurrentActivity();
	}
	
	/** The names the page at position lists. */
	private static String page(PhoneBookContainerActivity phoneBook, int position) {
		// Pages are the pager's children in page order; column 1 of each row's cursor holds the
		// display name.
		ListView page = (ListView) ((ViewGroup) phoneBook.findViewById(R.id.viewPager)).getChildAt(position);
		String names = "";
		for (int i = 0; i < page.getCount(); i++) {
			// Each name is followed by a space, so a page with Anna and Mei gives "Anna Mei ".
			names += ((Cursor) page.getItemAtPosition(i)).getString(1) + " ";
		}
		return names;
	}
	
	/** Clicks the tab (none for 0); answers the tabs in white text and the page shown. */
	private static String click(PhoneBookContainerActivity phoneBook, int tab) {
		// Passing 0 only reads the current state without clicking any tab.
		if (tab != 0) {
			phoneBook.findViewById(tab).performClick();
		}
		String shown = "";
		for (int id : new int[] {R.id.all_tab, R.id.subscribed_numbers_tab, R.id.favourites_tab}) {
			// A tab counts as selected when its text is white.
			if (((TextView) phoneBook.findViewById(id)).getCurrentTextColor() == Color.WHITE) {
				shown += phoneBook.getResources().getResourceEntryName(id) + " ";
			}
		}
		View pager = phoneBook.findViewById(R.id.viewPager);
		// The page index is the scroll offset in whole pager widths; two widths of scroll gives
		// page 2.
		return shown + pager.getScrollX() / pager.getWidth();
	}
	
	@Test
	public void phoneBookTabListsContactsOnTheirPages() {
		// The third argument 1 marks a favourite: Anna and Mei land on the favourites page and
		// Carlos does not.
		addContact(context, "Anna", 1, "+44 20 7946 0101");
		addContact(context, "Carlos", 0, "+34 600 100 200");
		addContact(context, "Mei", 1, "+86 10 5550 1234");
		// Subscribing Carlos's number puts him on the subscribed page (page 1).
		StartApp.subscribe(context, "+34 600 100 200");
		PhoneBookContainerActivity phoneBook = start(true);
		// Page 0 lists favourites, page 1 subscribed numbers and page 2 every contact.
		assertEquals("Anna Mei |Carlos |Anna Carlos Mei ", page(phoneBook, 0) + "|" + page(phoneBook, 1) + "|" + page(phoneBook, 2));
		// Each tab scrolls the pager to its own page and turns only its own text white.
		assertEquals("all_tab 2", click(phoneBook, R.id.all_tab));
		assertEquals("favourites_tab 0", click(phoneBook, R.id.favourites_tab));
		assertEquals("subscribed_numbers_tab 1", click(phoneBook, R.id.subscribed_numbers_tab));
	}
	
	@Test
	public void withImOffAnEmptyBookHasTwoEmptyPagesThatTabsFind() {
		PhoneBookContainerActivity phoneBook = start(false);
		// With IM off the subscribed tab is hidden, and the all-contacts page moves from index 2
		// to index 1.
		assertEquals(View.GONE, phoneBook.findViewById(R.id.subscribed_numbers_tab).getVisibility());
		assertEquals(2, ((ViewGroup) phoneBook.findViewById(R.id.viewPager)).getChildCount());
		assertEquals("", page(phoneBook, 0) + page(phoneBook, 1));
		assertEquals("favourites_tab 0", click(phoneBook, R.id.favourites_tab));
		assertEquals("all_tab 1", click(phoneBook, R.id.all_tab));
	}
	
	@Test
	@Config(qualifiers = "w640dp-h360dp")
	public void contactOpensDetailsPaneInLandscapeAndBackClosesOptionsThenPaneOnItsPage() {
		// Tom is a favourite with two numbers, and both appear in the pane's list.
		long tom = addContact(context, "Tom", 1, "+49 30 9012 3456", "0170 1234");
		PhoneBookContainerActivity phoneBook = start(false);
		RootActivity root = (RootActivity) phoneBook.getParent();
		click(phoneBook, R.id.favourites_tab);
		ListView favourites = (ListView) ((ViewGroup) phoneBook.findViewById(R.id.viewPager)).getChildAt(0);
		favourites.performItemClick(null, 0, favourites.getItemIdAtPosition(0));
		shadowOf(Looper.getMainLooper()).idle();
		ShowDetailsFragment pane = (ShowDetailsFragment) phoneBook.c().a("showDetailsFragment");
		assertEquals("Tom", ((TextView) phoneBook.findViewById(R.id.display_name)).getText());
		assertEquals(2, pane.phoneNumberList.getCount());
		ImageView photo = (ImageView) phoneBook.findViewById(R.id.contact_image);
		// Tom has no photo, so the pane shows the placeholder image.
		assertEquals(R.drawable.pic_phonebook_no_image, shadowOf(photo.getDrawable()).getCreatedFromResId());
		View lastNumber = pane.phoneNumberList.getChildAt(1);
		int[] at = new int[2];
		lastNumber.getLocationOnScreen(at);
		// The last number must end within the window's height, so the whole list fits on screen.
		assertTrue(at[1] + lastNumber.getHeight() <= root.getWindow().getDecorView().getHeight());
		
		View scroll = phoneBook.findViewById(R.id.scrollView);
		int height = photo.getHeight();
		// A 100-pixel downward drag (y 10 to 110) makes the photo 50 pixels taller, half the drag;
		// lifting the finger restores WRAP_CONTENT.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 10, 110, 0));
		assertEquals(height + 50, photo.getLayoutParams().height);
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10, 110, 0));
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, photo.getLayoutParams().height);
		
		// The star button unstars Tom, which later moves him off the favourites page.
		phoneBook.findViewById(R.id.fav).performClick();
		assertFalse(ContactDataHelper.isFavourite(context, tom + ""));
		// Choosing the second number and then IM sends it with its spaces removed: "0170 1234"
		// becomes "01701234".
		pane.phoneNumberList.performItemClick(null, 1, 1);
		phoneBook.findViewById(R.id.ims_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[startims=01701234]", sent.toString());
		
		pane.phoneNumberList.performItemClick(null, 0, 0);
		LocalBroadcastManager.getInstance(context).a(new Intent("com.elvalio.dialer.dialpad_intent_filter"));
		shadowOf(Looper.getMainLooper()).idle();
		// The options opened by tapping a number are hidden again, and the pane stays.
		assertEquals(View.GONE, pane.optionsLayout.getVisibility());
		pane.phoneNumberList.performItemClick(null, 0, 0);
		((ViewGroup) root.findViewById(R.id.tabs)).getChildAt(0).performClick();
		// Tapping RootActivity's first tab also hides the options.
		assertEquals(View.GONE, pane.optionsLayout.getVisibility());
		pane.phoneNumberList.performItemClick(null, 0, 0);
		// The first back press only hides the options; the pane stays added.
		root.onBackPressed();
		assertEquals(View.GONE, pane.optionsLayout.getVisibility());
		assertTrue(pane.isAdded());
		// The second back press removes the pane; idling lets the fragment removal run.
		root.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(phoneBook.c().a("showDetailsFragment"));
		assertEquals("favourites_tab 0", click(phoneBook, 0));
		// Tom is unstarred, so the favourites page is empty and he is listed only on the
		// all-contacts page.
		assertEquals("|Tom ", page(phoneBook, 0) + "|" + page(phoneBook, 1));
		root.onBackPressed();
		// With no pane or options left, a third back press finishes RootActivity.
		assertTrue(root.isFinishing());
	}
	
	@Test
	public void detailsScreenWidensPhotoOnScrollUnstarsAndSendsSms() {
		long anna = addContact(context, "Anna", 1, "+44 20 7946 0101");
		// Opened directly with the contact's name and _id extras, as a details screen of its own.
		ShowDetailsActivity details = Robolectric.buildActivity(ShowDetailsActivity.class, new Intent(context,
				ShowDetailsActivity.class).putExtra("name", "Anna").putExtra("_id", anna)).setup().get();
		ImageView photo = (ImageView) details.findViewById(R.id.contact_image);
		// The photo's drawable height before any drag is the baseline the drag is compared
		// against.
		int band = photo.getDrawable().getIntrinsicHeight();
		// Dragging down by 60 pixels makes the drawable taller; lifting the finger brings it back
		// to the baseline.
		details.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
		details.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 100, 80, 0));
		assertTrue(photo.getDrawable().getIntrinsicHeight() > band);
		details.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 100, 80, 0));
		assertEquals(band, photo.getDrawable().getIntrinsicHeight());
		
		details.findViewById(R.id.fav).performClick();
		assertFalse(ContactDataHelper.isFavourite(context, anna + ""));
		details.phoneNumberList.performItemClick(null, 0, 0);
		details.findViewById(R.id.sms_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The number is sent with the plus sign and spaces removed: "+44 20 7946 0101" becomes
		// "442079460101". The screen then finishes.
		assertEquals("[startsms=442079460101]", sent.toString());
		assertTrue(details.isFinishing());
	}
	
	@Test
	public void detailsPaneKeepsItsContactAcrossRecreate() {
		long tom = addContact(context, "Tom", 0, "+49 30 9012 3456");
		ActivityController<PhoneBookContainerActivity> controller = Robolectric.buildActivity(PhoneBookContainerActivity.class).setup();
		Bundle data = new Bundle();
		data.putString("name", "Tom");
		data.putLong("_id", tom);
		// The pane is opened from a Bundle holding the name and _id; after recreate the rebuilt
		// activity still shows Tom.
		controller.get().showDetails(data);
		controller.recreate();
		assertEquals("Tom", ((TextView) controller.get().findViewById(R.id.display_name)).getText());
	}
}
