/*
 * Runs the call screen from the dialer engine's side. Each test starts CallFrameGUIActivity with a
 * number and a from_dialer mode and records what the screen broadcasts locally on the
 * dialerguiintent action as key=value strings. It plays the dialer's part by broadcasting on the
 * broadcastfromdialer action. Local broadcasts reach receivers through the main looper, so
 * sentToDialer and fromDialer idle it before anything is read.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.media.AudioReceiver;
import com.elvalio.itelmobiledialer.media.AudioSender;
import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;
import com.elvalio.itelmobiledialer.util.ActivityVisibilityTracker;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallFrameGUIActivityTest
{
	/**
	 * Filled by the receiver registered in listenAsTheDialer; JUnit makes a new instance per test,
	 * so the list starts empty each time.
	 */
	private final List<String> sent = new ArrayList<String>();

	@Before
	public void listenAsTheDialer()
	{
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				// Each extra becomes one entry. An extra that is not a String shows as key=null,
				// since getStringExtra gives null for it.
				for(String key : intent.getExtras().keySet())
				{
					sent.add(key + "=" + intent.getStringExtra(key));
				}
			}
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
	}

	private ActivityController<CallFrameGUIActivity> start(String number, String fromDialer)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallFrameGUIActivity.class)
				.putExtra("number", number).putExtra("from_dialer", fromDialer);
		// setup() brings the activity to resumed; the controller is returned so tests can later
		// pause, stop and destroy it.
		return Robolectric.buildActivity(CallFrameGUIActivity.class, intent).setup();
	}

	private List<String> sentToDialer()
	{
		// LocalBroadcastManager delivers through a handler on the main looper, so this idle is
		// what makes pending messages land in sent.
		shadowOf(Looper.getMainLooper()).idle();
		return sent;
	}

	private static void fromDialer(CallFrameGUIActivity activity, String update, String key, String value)
	{
		// The update name goes under from_dialer with at most one value; for call_ended both key
		// and value are null, so only the update name counts.
		Intent intent = new Intent("com.elvalio.dialer.broadcastfromdialer").putExtra("from_dialer", update).putExtra(key, value);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(CallFrameGUIActivity activity, int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	@Test
	public void incomingCallShowsTheContactAndAcceptTellsTheDialer()
	{
		// The provider is registered before the inserts. The contact row carries an 8 by 8 PNG
		// photo, and the phone row is tied to it through the id parsed from the returned URI.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		ContentValues contact = new ContentValues();
		contact.put(Contacts.DISPLAY_NAME, "Anna");
		contact.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo.toByteArray());
		ContentValues phone = new ContentValues();
		phone.put(Phone.CONTACT_ID, ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, contact)));
		phone.put(Phone.NUMBER, "5550100");
		resolver.insert(Phone.CONTENT_URI, phone);

		CallFrameGUIActivity activity = start("5550100", "incoming").get();
		assertEquals("Anna", text(activity, R.id.nametview));
		assertEquals("5550100", text(activity, R.id.numtview));
		assertEquals("Incoming call", text(activity, R.id.statustview));
		assertNotNull(((ImageView)activity.findViewById(R.id.contact_image)).getDrawable());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.accept_decline_button_space).getVisibility());
		activity.findViewById(R.id.accept_button).performClick();
		assertEquals(List.of("from_call=accept"), sentToDialer());

		// A number that matches no contact is expected to show Unknown.
		assertEquals("Unknown", text(start("5550199", "incoming").get(), R.id.nametview));
	}

	@Test
	public void outgoingCallEndsWithRejectAndCloses()
	{
		CallFrameGUIActivity activity = start("5550100", "outgoing").get();
		assertEquals("Calling…", text(activity, R.id.statustview));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.endcall_button_space).getVisibility());

		activity.findViewById(R.id.endcall_button).performClick();

		assertEquals(List.of("from_call=reject"), sentToDialer());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void togglesTellTheDialerAndThoseStillOnAreStoppedOnClose()
	{
		// An enabled adapter with a headset proxy lets the Bluetooth toggle go straight to
		// start_bluetooth; the next test covers the adapter being off.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
		ActivityController<CallFrameGUIActivity> controller = start("5550100", "outgoing");
		CallFrameGUIActivity activity = controller.get();

		// Mute is clicked twice, so it ends off, while speaker and Bluetooth are left on.
		activity.findViewById(R.id.mute_button).performClick();
		assertEquals("Mute on", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.mute_button).performClick();
		activity.findViewById(R.id.speaker_button).performClick();
		assertTrue(CallFrameGUIActivity.speakerOn);
		activity.findViewById(R.id.bluetooth_button).performClick();
		assertEquals(List.of("from_call=start_mute", "from_call=stop_mute", "from_call=start_speaker", "from_call=start_bluetooth"),
				sentToDialer());

		// Cleared so that only what the screen sends while closing is compared.
		sent.clear();
		controller.pause();
		assertEquals(false, ActivityVisibilityTracker.visible);
		controller.stop().destroy();
		// Only toggles still on at close are stopped: mute was already off, so no stop_mute is
		// expected.
		assertEquals(List.of("from_call=stop_speaker", "from_call=stop_bluetooth"), sentToDialer());
	}

	@Test
	public void bluetoothWithTheAdapterOffAsksToEnableItAndARefusalUnchecksTheButton()
	{
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		CallFrameGUIActivity activity = start("5550100", "outgoing").get();

		activity.findViewById(R.id.bluetooth_button).performClick();
		// With the adapter off, the toggle asks the system to enable it through an activity
		// started for a result; a refusal is fed back as RESULT_CANCELED.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		shadowOf(activity).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), android.app.Activity.RESULT_CANCELED, null);
		assertEquals(false, ((android.widget.ToggleButton)activity.findViewById(R.id.bluetooth_button)).isChecked());
	}

	@Test
	public void gainPanelMovesTheGreenLabelAndHandsTheLevelToTheDialer()
	{
		CallFrameGUIActivity activity = start("5550100", "outgoing").get();
		View panel = activity.findViewById(R.id.sound_control_panel);

		activity.findViewById(R.id.sound_control_button).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The five labels under each bar mark levels 1 to 5, and the green one is the current
		// level. Progress p lights label p + 1, so on opening, at progress 0, label 1 is green.
		assertEquals(Color.GREEN, ((TextView)activity.findViewById(R.id.in_control_1)).getCurrentTextColor());
		assertEquals(Color.GREEN, ((TextView)activity.findViewById(R.id.out_control_1)).getCurrentTextColor());

		((SeekBar)activity.findViewById(R.id.in_control)).setProgress(2);
		((SeekBar)activity.findViewById(R.id.out_control)).setProgress(4);
		// Progress 2 moves green to in_control_3 and progress 4 to out_control_5; the old label
		// turns white again.
		assertEquals(Color.GREEN, ((TextView)activity.findViewById(R.id.in_control_3)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView)activity.findViewById(R.id.in_control_1)).getCurrentTextColor());
		assertEquals(Color.GREEN, ((TextView)activity.findViewById(R.id.out_control_5)).getCurrentTextColor());
		((SeekBar)activity.findViewById(R.id.in_control)).setProgress(0);
		assertEquals(Color.WHITE, ((TextView)activity.findViewById(R.id.in_control_3)).getCurrentTextColor());
		// Each change sends its level as progress + 1, so 2 gives 3, 4 gives 5 and 0 gives 1.
		// Opening the panel sends nothing.
		assertEquals(List.of("in_control=3", "out_control=5", "in_control=1"), sentToDialer());

		activity.findViewById(R.id.close_button).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void dialpadKeysSendDtmfAddToTheLineAndPlayTheirTones()
	{
		CallFrameGUIActivity activity = start("5550100", "outgoing").get();
		// The handle opens the dial pad; the keys are then clicked in the order 1 to 9, star, 0,
		// hash.
		activity.findViewById(R.id.handle).performClick();
		int[] keys = {R.id.cp_one, R.id.cp_two, R.id.cp_three, R.id.cp_four, R.id.cp_five, R.id.cp_six,
				R.id.cp_seven, R.id.cp_eight, R.id.cp_nine, R.id.cp_star, R.id.cp_zero, R.id.cp_hash};
		for(int key : keys)
		{
			activity.findViewById(key).performClick();
		}

		assertEquals("123456789*0#", text(activity, R.id.enternumber));
		// One send_dtmf message per key; index 9 is the tenth key, star.
		assertEquals(12, sentToDialer().size());
		assertEquals("send_dtmf=*", sent.get(9));
		List<Integer> tones = new ArrayList<Integer>();
		for(ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones())
		{
			tones.add(tone.type());
		}
		// Tone types follow ToneGenerator's numbering, so in click order the digits play as
		// themselves, star as 10 and hash as 11.
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 11), tones);
	}

	@Test
	public void dialerUpdatesConnectTimeAndEndTheCall()
	{
		CallFrameGUIActivity activity = start("5550100", "incoming").get();

		fromDialer(activity, "connected", "status", "Connected");
		assertEquals("Connected", text(activity, R.id.statustview));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.endcall_button_space).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.quality_bar).getVisibility());

		fromDialer(activity, "timer", "time", "00:42");
		assertEquals("00:42", text(activity, R.id.timertview));

		// call_ended hides the quality bar again and finishes the screen.
		fromDialer(activity, "call_ended", null, null);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.quality_bar).getVisibility());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkQualityBandsFollowThePacketsReceivedSinceTheLastReadingOnEachCall()
	{
		ActivityController<CallFrameGUIActivity> controller = start("5550100", "outgoing");
		CallFrameGUIActivity activity = controller.get();
		// The packet counters are static and only grow, so each reading is expected to use only
		// the packets added since the previous one: 90 of 100 gives Excellent, 80 Good, 70 Medium,
		// 60 Bad and 59 Poor. This local sent hides the field of the same name.
		String[] expected = {"Excellent", "Good", "Medium", "Bad", "Poor", "Excellent", "Poor"};
		int[] sent = {100, 100, 100, 100, 100, 500, 100};
		int[] received = {90, 80, 70, 60, 59, 490, 50};
		for(int i = 0; i < received.length; i++)
		{
			// At step 5 a new call screen starts. Counting from these steps' totals instead would
			// give 849 received of 1000 sent, about 85 percent, not the Excellent expected from
			// 490 of 500.
			if(i == 5)
			{
				controller.pause().stop().destroy();
				activity = start("5550100", "outgoing").get();
			}
			AudioSender.packetCount += sent[i];
			AudioReceiver.packetCount += received[i];
			fromDialer(activity, "link_quality", null, null);
			assertEquals(expected[i], text(activity, R.id.link_quality));
		}
	}

	@Test
	public void proximitySensorNearHidesTheContentAndFarShowsIt()
	{
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// Added before the screen starts, so the sensor is there when it does.
		shadowOf((SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		CallFrameGUIActivity activity = start("5550100", "outgoing").get();
		View content = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);

		// onSensorChanged is called directly: a reading of 0 counts as near and hides the content,
		// and 5 counts as far and shows it again.
		activity.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] {0f}).build());
		assertEquals(View.INVISIBLE, content.getVisibility());
		activity.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] {5f}).build());
		assertEquals(View.VISIBLE, content.getVisibility());
	}
}
