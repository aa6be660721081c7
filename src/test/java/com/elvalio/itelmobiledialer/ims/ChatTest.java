/*
 * Tests the chat screen, SendMessageActivity, against the dialer database and the contacts
 * provider. fillStores seeds one IM contact and two groups, one that may send and remove members
 * and one that may not, and records every extra broadcast on the dialerguiintent action. chat()
 * opens a screen with two selected numbers and one more extra, and closeScreens destroys each one
 * afterwards. Every helper idles the main looper, so broadcasts and posted work have finished
 * before anything is asserted.
 */
package com.elvalio.itelmobiledialer.ims;

import static com.elvalio.itelmobiledialer.StartApp.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.ContactManager;
import com.elvalio.itelmobiledialer.database.DialerDatabase;
import com.elvalio.itelmobiledialer.dialogues.ConfirmDialogue;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest
{
	private final Context app = RuntimeEnvironment.getApplication();
	private final List<String> sent = new ArrayList<String>();
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
	private SQLiteDatabase db;

	@Before
	public void fillStores()
	{
		// AsyncTask work runs at once on the calling thread instead of a pool, so loads are done
		// by the time the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		db = new DialerDatabase(app).getWritableDatabase();
		db.execSQL("INSERT INTO im_contacts (number, presencestate) VALUES ('5550100', 2)");
		db.execSQL("INSERT INTO im_groups (groupid, name, cansend, canremovemembers) VALUES ('g1', 'Team', 1, 1), ('g2', 'Quiet', 0, 0)");
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				for (String key : intent.getExtras().keySet())
				{
					Object value = intent.getExtras().get(key);
					// String arrays print as [a, b] through Arrays.toString; other values go
					// through string concatenation, so true prints as true.
					sent.add(key + "=" + (value instanceof String[] ? Arrays.toString((String[]) value) : value));
				}
			}
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
		// Each test starts as registered; the first test turns it off to check the refusal.
		SIPProvider.registered = true;
	}

	@After
	public void closeScreens()
	{
		// Each screen opened by chat() is destroyed here; a test that destroys one itself removes
		// it from started first.
		for (ActivityController<?> chat : started)
		{
			chat.destroy();
		}
	}

	/** count messages, every second one received. */
	private void messages(String number, String groupId, int count)
	{
		for (int i = 0; i < count; i++)
		{
			// i % 2 makes even-numbered messages outgoing (0) and odd ones incoming (1); with
			// count 3, only m1 is incoming.
			db.execSQL("INSERT INTO im_messages (number, groupid, text, incoming) VALUES (?, ?, ?, ?)", new Object[] {number, groupId, "m" + i, i % 2});
		}
	}

	private SendMessageActivity chat(String extra, Object value)
	{
		// Every chat gets the same two selected numbers, the first written with a space.
		Intent intent = new Intent(app, SendMessageActivity.class).putExtra("selectednumbers", new String[] {"555 0100", "5550200"});
		// A String value is put as it is. Any other value must be a Boolean, which is put together
		// with the group name Pals.
		started.add(Robolectric.buildActivity(SendMessageActivity.class, value instanceof String ? intent.putExtra(extra, (String) value)
				: intent.putExtra(extra, (Boolean) value).putExtra("groupname", "Pals")).setup());
		idle();
		// The screen just opened is the last controller in started.
		return (SendMessageActivity) started.get(started.size() - 1).get();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		idle();
	}

	private static void fromDialer(String key, Object value)
	{
		// The dialer's side: broadcasts on the messageintent action, with a String value put as it
		// is and any other value as true.
		Intent intent = new Intent("com.elvalio.itelmobiledialer.messageintent");
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).a(value instanceof String ? intent.putExtra(key, (String) value) : intent.putExtra(key, true));
		idle();
	}

	private static int visibility(Activity activity, int id)
	{
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void chatShowsTheConversationAndSendsOnlyWhatItMay()
	{
		addContact(app, "Ann", 0, "555-0100");
		messages("5550100", null, 3);
		messages("5550100", "g1", 2);
		ContactManager store = ContactManager.getInstance(app);
		// Of the two incoming m1 messages, direct and in g1, only the direct one counts as unread
		// for the number.
		assertEquals(1, store.getUnreadMessageCount("5550100"));
		// Opened with the dashed form of the number, the screen is expected to show only the three
		// direct messages, mark them read and take the name from the contact.
		SendMessageActivity chat = chat("number", "555-0100");
		assertEquals(3, chat.messageList.getAdapter().getCount());
		assertEquals(0, store.getUnreadMessageCount("5550100"));
		assertEquals("Ann", chat.nameView.getText().toString());
		assertEquals(View.GONE, visibility(chat, R.id.textViewLeaveChat));
		// A group chat opened on top and closed again
		started.get(0).pause().stop();
		chat("groupid", "g1");
		started.get(1).pause();
		started.get(0).restart().resume();
		started.remove(1).stop().destroy();

		// A click with empty input sends nothing, so the list below holds a single message, with
		// the number in digits.
		click(chat, R.id.button_send);
		chat.messageInput.setText("hi :)");
		click(chat, R.id.button_send);
		assertEquals(Arrays.asList("outgoingmessage=[5550100, hi :)]"), sent);
		assertEquals("", chat.messageInput.getText().toString());
		// Once unregistered, a send is refused with a toast and sent stays at one entry.
		SIPProvider.registered = false;
		chat.messageInput.setText("later");
		click(chat, R.id.button_send);
		assertEquals(1, sent.size());
		assertEquals(chat.getString(R.string.dialer_not_registered), ShadowToast.getTextOfLatestToast());

		click(chat, R.id.button_emoticon);
		assertEquals(View.VISIBLE, chat.emoticonPad.getVisibility());
		// Pad item 1 is the second emoticon of Emoticons.list, and its text is appended to the
		// input.
		chat.emoticonPad.getAdapter().getView(1, null, chat.emoticonPad).performClick();
		assertEquals("later:(", chat.messageInput.getText().toString());
	}

	@Test
	public void messageOptionsCopyDeleteAndForward()
	{
		messages("5550100", null, 2);
		SendMessageActivity chat = chat("number", "5550100");
		// A long press on row 0 opens the options popup. Copy puts that row's text, m0, on the
		// clipboard, and delete leaves one row.
		chat.messageList.getChildAt(0).performLongClick();
		assertTrue(chat.optionsPopup.isShowing());
		chat.optionsPopup.copyButton.performClick();
		assertEquals("m0", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		chat.messageList.getChildAt(0).performLongClick();
		chat.optionsPopup.deleteButton.performClick();
		idle();
		assertEquals(1, chat.messageList.getAdapter().getCount());

		chat.messageList.getChildAt(0).performLongClick();
		chat.optionsPopup.forwardButton.performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The contact picked for forwarding is only added now, with two numbers.
		long bob = addContact(app, "Bob", 0, "555 0200", "555 0300");
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, bob)));
		Intent confirm = shadowOf(chat).getNextStartedActivityForResult().intent;
		// Robolectric does not start the confirm screen, so it is built from the captured intent.
		// Choosing item 1 picks the second number, and the dialogue's result intent is fed back.
		ConfirmDialogue dialogue = Robolectric.buildActivity(ConfirmDialogue.class, confirm).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(chat).receiveResult(confirm, Activity.RESULT_OK, shadowOf(dialogue).getResultIntent());
		Intent forwarded = shadowOf(chat).getNextStartedActivity();
		// The forward opens a chat to that number in digits, with the remaining message, m1, ready
		// to send.
		assertEquals("5550300", forwarded.getStringExtra("number"));
		assertEquals("m1", forwarded.getStringExtra("compose"));
	}

	@Test
	public void groupChatOptions()
	{
		addContact(app, "Ann", 0, "5550100");
		SendMessageActivity chat = chat("groupid", "g1");
		assertEquals("Team", chat.nameView.getText().toString());
		// The member line shows the first member by contact name and the second, which has no
		// contact, by number.
		assertEquals("Ann, 5550200", ((TextView) chat.findViewById(R.id.number)).getText().toString());
		click(chat, R.id.contact_info_bar);
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());

		click(chat, R.id.imageViewMenu);
		assertEquals(View.VISIBLE, chat.optionsLayout.getVisibility());
		int[] options = {R.id.textViewAddPeople, R.id.textViewRemovePeople};
		// Adding and removing both open IMSPeopleSelectionActivity for a result; the returned
		// numbers are sent joined with semicolons.
		for (int option : options)
		{
			click(chat, option);
			Intent people = shadowOf(chat).getNextStartedActivityForResult().intent;
			assertEquals(IMSPeopleSelectionActivity.class.getName(), people.getComponent().getClassName());
			shadowOf(chat).receiveResult(people, Activity.RESULT_OK, new Intent().putExtra("selectednumbers", new ArrayList<String>(Arrays.asList("1", "2"))));
		}
		click(chat, R.id.textViewChangeGroupName);
		// The rename dialog's view is its EditText; confirming sends the new name, and the header
		// shows it.
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("Crew");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		click(chat, R.id.textViewLeaveChat);
		// Leaving sends the group id alone, not an array, and closes the screen.
		assertEquals(Arrays.asList("addgroupmember=[g1, 1;2]", "removegroupmember=[g1, 1;2]", "changegroupname=[g1, Crew]", "leavegroup=g1"), sent);
		assertEquals("Crew", chat.nameView.getText().toString());
		assertTrue(chat.isFinishing());
	}

	@Test
	public void optionsFollowCanSendAndCanRemoveMembers()
	{
		SendMessageActivity chat = chat("groupid", "g2");
		// Group g2 has cansend and canremovemembers set to 0, so removing people, the send bar and
		// the menu are hidden.
		assertEquals(View.GONE, visibility(chat, R.id.textViewRemovePeople));
		assertEquals(View.GONE, visibility(chat, R.id.message_sending_layout));
		assertEquals(View.GONE, chat.menuButton.getVisibility());
		db.execSQL("UPDATE im_groups SET cansend = 1");
		// After cansend is set in the database, a changestatus message makes the screen read it
		// again and show the send bar.
		fromDialer("changestatus", true);
		assertEquals(View.VISIBLE, visibility(chat, R.id.message_sending_layout));
	}

	@Test
	public void newGroupWaitsForItsId()
	{
		SendMessageActivity chat = chat("create_group", true);
		// A new group takes no input until the dialer gives its id.
		assertFalse(chat.messageInput.isEnabled());
		// The creategroup message comes from posted work, so the looper is run 100 ms forward. It
		// carries the selected numbers in digits, joined by a semicolon, and the group name.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Arrays.asList("creategroup=[5550100;5550200, Pals]"), sent);
		fromDialer("groupid", "g9");
		assertTrue(chat.messageInput.isEnabled());
		messages("5550100", "g9", 2);
		// newmessage for the new id reloads the list with the two messages just stored.
		fromDialer("newmessage", "g9");
		assertEquals(2, chat.messageList.getAdapter().getCount());
	}

	@Test
	public void presenceIcons()
	{
		SendMessageActivity chat = chat("number", "5550100");
		int[] icons = {android.R.drawable.presence_online, android.R.drawable.presence_busy, android.R.drawable.presence_away, android.R.drawable.presence_offline};
		for (int state = 0; state <= 4; state++)
		{
			db.execSQL("UPDATE im_contacts SET presencestate = ?, online = 1", new Object[] {state});
			fromDialer("changestatus", true);
			// The icon index is max(state, 1) - 1, so states 0 and 1 show online, 2 busy, 3 away
			// and 4 offline.
			assertEquals(icons[Math.max(state, 1) - 1], shadowOf(((ImageView) chat.findViewById(R.id.state)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void olderPagesLoadAtTheTopKeepingTheRowReadBeforeInView()
	{
		messages("5550100", null, 120);
		SendMessageActivity chat = chat("number", "5550100");
		String pages = "";
		for (int i = 0; i < 4; i++)
		{
			// Each entry is the row count @ first visible row, taken before row 0 is asked for; as
			// the top row, it loads the next older page.
			pages += chat.messageList.getAdapter().getCount() + "@" + chat.messageList.getFirstVisiblePosition() + " ";
			chat.messageList.getAdapter().getView(0, null, chat.messageList);
			idle();
		}
		// Pages hold 50 rows. First 50 rows show from row 46. Then 100 rows, with the former row 0
		// now at 50 and still first in view. Then the last 20 older rows put it at 20. A fourth
		// request finds nothing older and changes nothing, leaving page 3.
		assertEquals("50@46 100@50 120@20 120@20 ", pages);
		assertEquals(3, chat.currentPage);
	}
}
