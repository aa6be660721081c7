/*
 * Robolectric tests of mobile top-up against a local TopUpServerStandIn. MobileTopUpActivity loads
 * operators and amounts, ConfirmTopUpActivity submits a top-up and records it in topup_log, and
 * TopUpLogReportActivity asks the server about pending entries and lists the log under day
 * headers. startServer runs AsyncTask work inline and points TopUpConstants.baseUrl at a server
 * offering two operators. stopServer stops the server after each test. submitTopUp is the shared
 * path through both top-up screens. Later tests stop the server at different moments to check each
 * screen's toast and how the connection is closed.
 */
package com.elvalio.itelmobiledialer.topup;

import static com.elvalio.itelmobiledialer.StartApp.addContact;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.DialerDatabase;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;
import com.elvalio.itelmobiledialer.stubs.TopUpServerStandIn;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest
{
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private TopUpServerStandIn server;

	@Before
	public void startServer() throws Exception
	{
		// Background work runs on the calling thread, so idling the main looper is enough to
		// deliver every task's result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// LinkedHashMap keeps insertion order, so Operator A is spinner position 0 and Operator B
		// position 1.
		Map<String, List<String>> choices = new LinkedHashMap<>();
		choices.put("Operator A", Arrays.asList("10", "20"));
		choices.put("Operator B", Arrays.asList("5", "50"));
		server = new TopUpServerStandIn(choices);
		// Set before any activity is built, so every screen talks to this server.
		TopUpConstants.baseUrl = server.baseUrl();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int icon(View view)
	{
		// The resource the view's background drawable was created from, used to tell the status
		// icons apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static String string(int id)
	{
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private MobileTopUpActivity openTopUp()
	{
		MobileTopUpActivity topUp = Robolectric.buildActivity(MobileTopUpActivity.class).setup().get();
		// Idling lets the loaded choices reach the spinner.
		idle();
		return topUp;
	}

	/** Picks Operator B, goes on to the confirm screen and submits 50 to 5551234. */
	private ConfirmTopUpActivity submitTopUp()
	{
		MobileTopUpActivity topUp = openTopUp();
		// Position 1 is Operator B, whose amounts are "5" and "50".
		topUp.spinner.setSelection(1);
		topUp.findViewById(R.id.next).performClick();
		idle();
		// Next only records the start of ConfirmTopUpActivity, so the test builds that screen from
		// the recorded intent; amount position 1 there is "50".
		Intent next = shadowOf(topUp).getNextStartedActivity();
		ConfirmTopUpActivity confirm = Robolectric.buildActivity(ConfirmTopUpActivity.class, next).setup().get();
		((Spinner) confirm.findViewById(R.id.spinner)).setSelection(1);
		((TextView) confirm.findViewById(R.id.number)).setText("5551234");
		confirm.findViewById(R.id.submit).performClick();
		idle();
		return confirm;
	}

	@Test
	public void topUpLoadsChoicesConfirmsSubmitsAndLogsPending()
	{
		MobileTopUpActivity topUp = openTopUp();
		assertEquals("Operator A", topUp.spinner.getItemAtPosition(0).toString());
		assertEquals(2, topUp.spinner.getCount());

		ConfirmTopUpActivity confirm = submitTopUp();
		// The server received the amount, number and operator, in that order.
		assertArrayEquals(new String[] {"50", "5551234", "Operator B"}, server.submissions.get(0));
		assertEquals("50 to 5551234: awaiting payment", ((TextView) confirm.findViewById(R.id.info)).getText().toString());
		assertEquals(R.drawable.ic_mtu_pending, icon(confirm.findViewById(R.id.registration_status)));
		Cursor entry = new DialerDatabase(confirm).getReadableDatabase()
				.rawQuery("SELECT _id, number, amount, status FROM topup_log", null);
		assertTrue(entry.moveToFirst());
		// The first log row has _id 1 and status 2, which shows as the pending icon.
		assertEquals("1 5551234 50 2", entry.getString(0) + " " + entry.getString(1) + " " + entry.getString(2) + " " + entry.getString(3));
	}

	@Test
	public void logReportAsksServerForPendingAndShowsSettledStatus()
	{
		submitTopUp();
		// Marks entry 1 as failed on the server; the log asks about it because it is pending and
		// then shows the failure icon.
		server.settle(1, false);
		TopUpLogReportActivity log = Robolectric.buildActivity(TopUpLogReportActivity.class).setup().get();
		idle();
		// Two items: one day header at position 0 and the entry at position 1.
		assertEquals(2, log.getListAdapter().getCount());
		View row = log.getListAdapter().getView(1, null, log.getListView());
		assertEquals(string(R.string.amount) + "50", text(row, R.id.pcl_duration));
		assertEquals(R.drawable.ic_mtu_failure, icon(row.findViewById(R.id.pcl_type)));
	}

	@Test
	public void logWithNothingPendingShowsAtOnce()
	{
		ContentValues entry = new ContentValues();
		entry.put("_id", 7); // unknown to the server, which fails a question about it
		entry.put("number", "5550000");
		// Status 1 is not pending, so no question goes to the server and the list is complete
		// without idling: one header plus one entry.
		entry.put("status", 1);
		entry.put("date", System.currentTimeMillis());
		new DialerDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("topup_log", null, entry);
		TopUpLogReportActivity log = Robolectric.buildActivity(TopUpLogReportActivity.class).setup().get();
		assertEquals(2, log.getListAdapter().getCount());
	}

	@Test
	public void logRowsStandUnderDayHeadersWithNameAndStatusIcon()
	{
		// The contacts provider lets the adapter find Anna's name for 5552000.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		// Only created, so the activity sends no question to the server.
		TopUpLogReportActivity log = Robolectric.buildActivity(TopUpLogReportActivity.class).create().get();
		addContact(log, "Anna", 0, "5552000");

		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "number", "amount", "status", "date"});
		long today = System.currentTimeMillis();
		// Two entries today and one two days earlier, newest first.
		cursor.addRow(new Object[] {3, "5552000", "10", 2, today});
		cursor.addRow(new Object[] {2, "5553000", "20", 1, today});
		cursor.addRow(new Object[] {1, "5552000", "30", 0, today - 2 * DAY});
		TopUpLogAdapter adapter = new TopUpLogAdapter(log, cursor, "");
		int[] types = new int[adapter.getCount()];
		for (int position = 0; position < types.length; position++)
		{
			types[position] = adapter.getItemViewType(position);
		}
		// Header, two entries, header, one entry: each change of day adds a header row, so the
		// entries sit at positions 1, 2 and 4.
		assertArrayEquals(new int[] {1, 0, 0, 1, 0}, types);
		View header = adapter.getView(3, null, log.getListView());
		assertEquals(DateFormat.getDateInstance().format(today - 2 * DAY), text(header, R.id.pcl_header));
		int[] icons = {R.drawable.ic_mtu_pending, R.drawable.ic_mtu_success, R.drawable.ic_mtu_failure};
		// Status 2 is pending, 1 success and 0 failure. A number with no contact shows the unknown
		// string as its name.
		String[] names = {"Anna 5552000", "5553000 " + string(R.string.unknown), "Anna 5552000"};
		int[] rows = {1, 2, 4};
		for (int i = 0; i < rows.length; i++)
		{
			View row = adapter.getView(rows[i], null, log.getListView());
			assertEquals(icons[i], icon(row.findViewById(R.id.pcl_type)));
			assertEquals(names[i], text(row, R.id.pcl_name) + " " + text(row, R.id.pcl_number));
		}
	}

	@Test
	public void serverDownShowsEachScreensToastAndClosesTopUp()
	{
		// The server is stopped before either screen opens: top-up shows not-connected and
		// finishes, and the log shows update failed.
		server.stop();
		MobileTopUpActivity topUp = openTopUp();
		assertEquals(string(R.string.not_connected_to_server), ShadowToast.getTextOfLatestToast());
		assertTrue(topUp.isFinishing());
		Robolectric.buildActivity(TopUpLogReportActivity.class).setup();
		idle();
		assertEquals(string(R.string.update_failed_alert), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lostServerClosesTheConnectionAndTheNextTryFailsToConnect()
	{
		ConfirmTopUpActivity confirm = submitTopUp();
		ActivityController<TopUpLogReportActivity> log = Robolectric.buildActivity(TopUpLogReportActivity.class).setup();
		server.stop();
		// Pausing and resuming the log makes it ask the server again, and that request finds the
		// connection closed.
		log.pause().resume();
		idle();
		assertEquals(string(R.string.connection_closed_alert), ShadowToast.getTextOfLatestToast());
		confirm.findViewById(R.id.submit).performClick();
		idle();
		// The first submit after the loss leaves the shared holder disconnected, so the second
		// submit fails to connect, with no connection at all.
		assertFalse(ConfirmTopUpActivity.topUpHolder.isConnected());
		confirm.findViewById(R.id.submit).performClick();
		idle();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(string(R.string.not_connected_to_server), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingTheWaitClosesTopUp()
	{
		MobileTopUpActivity topUp = Robolectric.buildActivity(MobileTopUpActivity.class).setup().get();
		// Cancelling the shared progress dialog while the choices load finishes the top-up screen.
		TopUpConstants.progressDialog.cancel();
		idle();
		assertTrue(topUp.isFinishing());
	}
}
