/*
 * Runs the in-call screen and relays every user action to the dialer as a local broadcast on
 * "com.elvalio.itelmobiledialer.dialerguiintent", with the key "from_call" for commands and
 * "send_dtmf" for keypad digits. onCreate inflates the layout, picks which audio toggles to show
 * by API level, registers dialerReceiver, wires listener objects to the toggles, gain bars and
 * dialpad drawer, and fills in number, contact name and photo. The proximity sensor blanks the
 * screen while the phone is near the face, and a wake lock plus window flags keep the screen on.
 * onDestroy undoes most of this: it sends stop messages for toggles still on, unregisters the
 * receiver and sensor, and releases the wake lock. State shared with the helper listener classes
 * goes through package-private fields and the static helper methods that take the activity as a
 * parameter.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;
import com.elvalio.itelmobiledialer.util.ActivityVisibilityTracker;
import com.elvalio.itelmobiledialer.util.ContactDataHelper;
import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * Call screen. User actions are sent to the dialer as local broadcasts, and dialer updates arrive
 * through dialerReceiver on "com.elvalio.dialer.broadcastfromdialer".
 */
public class CallFrameGUIActivity extends Activity implements SensorEventListener
{
	private TextView numberView;
	private TextView nameView;
	private LinearLayout endCallButtonSpace;
	private LinearLayout acceptDeclineButtonSpace;
	TextView statusView;
	TextView timerView;
	private ImageView contactImage;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	PowerManager.WakeLock wakeLock;
	private BluetoothProfile.ServiceListener	bluetoothProfileListener;
	BluetoothHeadset bluetoothHeadset;
	private ImageView soundControlButton;
	private ViewGroup soundControlPanel;
	private TextView enterNumberView;
	private MultiDirectionSlidingDrawer	dialpadDrawer;
	private Handler handler;
	TextView linkQuality;
	ImageView linkQualityImage;
	LinearLayout qualityBar;
	private BluetoothDevice bluetoothDevice;
	private ToggleButton muteButton;
	ToggleButton bluetoothButton;
	private ToggleButton speakerButton;
	private ToggleButton soundButton; 
	private LinearLayout muteButtonBack; 
	private LinearLayout bluetoothButtonBack;
	private LinearLayout speakerButtonBack;
	private LinearLayout soundButtonBack; 
	private int initialMode = 1; 
	int lastMode;
	private SeekBar inControl;
	private SeekBar outControl; 
	private boolean soundPanelOpen;
	ImageView dialpadHandle; 
	boolean pendingBluetoothConnect; 
	int counter;
	com.elvalio.itelmobiledialer.util.DtmfTonePlayer dtmfPlayer;
	/**
	 * Label ids of the currently highlighted gain level for each bar, built as prefix plus level;
	 * they start at level 1 so the first reset has a real label to turn white.
	 */
	String inControlId ="in_control_1";
	String outControlId ="out_control_1";

	/**
	 * Request code 100 is the one toggleBluetooth uses for the system enable-Bluetooth prompt. On
	 * RESULT_OK the toggle is retried, and with the adapter now enabled it takes the headset-proxy
	 * or direct-message branch. On any other result the button is unchecked so it does not show
	 * Bluetooth as on.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{ 
		if(requestCode == 100)
		{
			if(resultCode == RESULT_OK)
			{
				toggleBluetooth(true);
			}
			else
			{
				bluetoothButton.setChecked(false);
			}
		}
	}


	/**
	 * The CallEndTask is posted rather than run inline, so it runs on a later pass of the main
	 * loop. handler is created in onCreate, so this must not be called before onCreate.
	 */
	void hideQualityBar()
	{
		qualityBar.setVisibility(View.INVISIBLE);

		handler.post(new CallEndTask(this));
	}

	// Turns the label of the previously selected gain level back to white
	static void resetControlLabel(CallFrameGUIActivity activity, SeekBar bar)
	{
		String labelId;
		// Only the in bar is matched by id; any other SeekBar, not just outControl, is treated as
		// the out bar.
		if(bar.getId() == R.id.in_control)
		{
			labelId = activity.inControlId;
		}
		else
		{
			labelId = activity.outControlId;
		}

		if(labelId != null)
		{
			((TextView)activity.findViewById(activity.getResources()
					.getIdentifier(labelId, "id", activity.getPackageName()))).setTextColor(Color.WHITE);
		}
	}

	// Remembers and highlights the label of the selected gain level
	static void highlightControlLabel(CallFrameGUIActivity activity, SeekBar bar, int level)
	{
		String labelId;
		if(bar.getId() == R.id.in_control)
		{
			// Example: level 3 on the in bar gives "in_control_3". It is stored first so the next
			// resetControlLabel can whiten it. The level must have a matching TextView id in the
			// layout, since getIdentifier returns 0 for an unknown name and the cast view would
			// then be null.
			labelId = "in_control_" + level;
			activity.inControlId = labelId;
		}
		else
		{
			labelId = "out_control_" + level;
			activity.outControlId = labelId;
		}

		((TextView)activity.findViewById(activity.getResources()
				.getIdentifier(labelId, "id", activity.getPackageName()))).setTextColor(Color.GREEN);
	}

	/**
	 * Shows a toast and sends start_mute or stop_mute. The on flag comes from the mute toggle's
	 * checked state.
	 */
	static void onMuteToggled(CallFrameGUIActivity activity, boolean on)
	{
		if(on)
		{
			Toast.makeText(activity, activity.getString(R.string.mute_on), 3000).show();
			activity.sendDialerMessage("from_call", "start_mute");
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.mute_off), 3000).show();
			activity.sendDialerMessage("from_call", "stop_mute");
		}
	}

	/**
	 * Set once in onCreate from getDefaultAdapter; it is null before then.
	 */
	private BluetoothAdapter bluetoothAdapter = null;

	/**
	 * Each message is an intent with the fixed action and a single string extra.
	 * LocalBroadcastManager delivers it only to receivers in this app's process.
	 */
	void sendDialerMessage(String key, String value)
	{
		Intent i = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		i.putExtra(key, value);
		LocalBroadcastManager.getInstance(this).sendBroadcast(i);
	}

	void toggleBluetooth(boolean on)
	{		
		if(on)
		{		
			// When Bluetooth is off, the system enable prompt is shown, and the rest of the flow
			// continues in onActivityResult with request code 100.
			if(!bluetoothAdapter.isEnabled())
			{
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);				
				startActivityForResult(enableBtIntent, 100);
			}					
			else
			{	
				// From API 11 the headset profile proxy is requested. The connection is reported
				// asynchronously to HeadsetServiceListener, so nothing is sent to the dialer here.
				// Older versions skip the profile step and send start_bluetooth at once.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{				
					bluetoothProfileListener = new HeadsetServiceListener(this);					
					bluetoothAdapter.getProfileProxy(this, 
							bluetoothProfileListener,							
							BluetoothProfile.HEADSET);
				} 
				else 
				{
					Toast.makeText(this, getString(R.string.bluetooth_on), 3000).show();				
	            	sendDialerMessage("from_call", "start_bluetooth");
				}
			}
		}
		else
		{
			// Turning off needs no adapter or profile check; the dialer is simply told to stop
			// Bluetooth audio.
			Toast.makeText(this, getString(R.string.bluetooth_off), Toast.LENGTH_SHORT).show();			
			sendDialerMessage("from_call", "stop_bluetooth");
		}		
	}


	/**
	 * Volume stream in effect before this screen changed it; onDestroy restores it.
	 */
	private int	previousVolumeStream;
	/**
	 * Static and volatile so other classes and threads read the current speaker state. onCreate
	 * resets it to false for each new call screen.
	 */
	public static volatile boolean speakerOn;

	private void acceptCall()
	{
		sendDialerMessage("from_call", "accept");
	}

	// Shows the current link quality as text and as a presence icon
	static void updateLinkQuality(CallFrameGUIActivity activity)
	{
		// The monitor's reset is called right after the value is read, so each display uses the
		// value read at that moment. Thresholds, checked from the top: 90 or more is excellent and
		// 80 to 89 good, both with the online icon; 70 to 79 is medium and 60 to 69 bad, with the
		// away icon; anything lower, including negative values, is poor with the busy icon.
		// Example: 85 fails the 90 test and passes 80, giving good with the online icon.
		int quality = com.elvalio.itelmobiledialer.media.LinkQualityMonitor.getQuality();
		com.elvalio.itelmobiledialer.media.LinkQualityMonitor.reset();
		Log.i("CallFrame", "quality is " + quality);

		if(quality >= 90)
		{
			activity.linkQuality.setText(activity.getString(R.string.quality_excellent));
			activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_online);
		}
		else if(quality >= 80)
		{
			activity.linkQuality.setText(activity.getString(R.string.quality_good));
			activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_online);
		}
		else if(quality >= 70)
		{
			activity.linkQuality.setText(activity.getString(R.string.quality_medium));
			activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_away);
		}
		else if(quality >= 60)
		{
			activity.linkQuality.setText(activity.getString(R.string.quality_bad));
			activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_away);
		}
		else
		{
			activity.linkQuality.setText(activity.getString(R.string.quality_poor));
			activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_busy);
		}
	}

	/**
	 * Used for both decline and end call: the dialer is told to reject, and the quality bar is
	 * hidden, which also posts the call-end task.
	 */
	private void rejectCall()
	{
		sendDialerMessage("from_call", "reject");
		hideQualityBar();
	}

	static void onSpeakerToggled(CallFrameGUIActivity activity, boolean on)
	{
		if(on)
		{
			Toast.makeText(activity, activity.getString(R.string.speaker_on), 3000).show();
			activity.sendDialerMessage("from_call", "start_speaker");
			speakerOn = true;
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.speaker_off), 3000).show();
			activity.sendDialerMessage("from_call", "stop_speaker");
			speakerOn = false;
		}
	}

	void showEndCallButton()
	{
		// Once a call is being set up or answered, the hardware volume keys control the voice-call
		// stream instead of the ring stream.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		findViewById(R.id.accept_decline_button_space).setVisibility(View.INVISIBLE);
		findViewById(R.id.endcall_button_space).setVisibility(View.VISIBLE);
	}

	/**
	 * The parameter is true when sound should go off, the reverse sense of the mute and speaker
	 * helpers.
	 */
	static void onSoundToggled(CallFrameGUIActivity activity, boolean off)
	{
		if(off)
		{
			Toast.makeText(activity, activity.getString(R.string.sound_off), 3000).show();
			activity.sendDialerMessage("from_call", "stop_sound");
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.sound_on), 3000).show();
			activity.sendDialerMessage("from_call", "start_sound");
		}
	}

	/**
	 * Only sets the flag; the headset connection is attempted in the next onResume, which then
	 * clears it.
	 */
	static void markPendingBluetoothConnect(CallFrameGUIActivity activity)
	{
		activity.pendingBluetoothConnect = true;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	/**
	 * A single dispatcher for every clickable view, keyed by view id. Ids not listed are ignored.
	 */
	public void onClick(View clickButton)
	{
		int id = clickButton.getId();

		switch(id)
		{
		case R.id.endcall_button:
		{
			rejectCall();	
		}
		break;

		case R.id.accept_button:
			acceptCall();

			break;

		case R.id.decline_button:
			rejectCall();
			break;      

		case R.id.sound_control_button:
		// The sound control button and the panel's close button share one toggle, so either one
		// opens or closes the panel. soundPanelOpen must stay in step with the panel's visibility,
		// because it alone decides which way the next click goes.
		case R.id.close_button:
			if(!soundPanelOpen)
			{
				soundControlButton.setImageResource(R.drawable.gain_on);
				soundControlPanel.setVisibility(View.VISIBLE);
			}
			else
			{
				soundControlButton.setImageResource(R.drawable.gain_off);
				soundControlPanel.setVisibility(View.GONE);
			}

			soundPanelOpen = !soundPanelOpen;

			break;

		case R.id.cp_one:
			// Each dialpad key sends its character to the dialer, appends it to the entered-number
			// view and plays a local tone. Digits use their own value as the tone index, while
			// star uses 10 and hash uses 11.
			sendDialerMessage("send_dtmf", "1");
			enterNumberView.setText(enterNumberView.getText().toString() + "1");
			dtmfPlayer.playTone(1);			
			break;

		case R.id.cp_two:
			sendDialerMessage("send_dtmf", "2");
			enterNumberView.setText(enterNumberView.getText().toString() + "2");
			dtmfPlayer.playTone(2);	
			break;
		
		case R.id.cp_three:
			sendDialerMessage("send_dtmf", "3");
			enterNumberView.setText(enterNumberView.getText().toString() + "3");
			dtmfPlayer.playTone(3);	
			break;
		
		case R.id.cp_four:
			sendDialerMessage("send_dtmf", "4");
			enterNumberView.setText(enterNumberView.getText().toString() + "4");
			dtmfPlayer.playTone(4);	
			break;
		
		case R.id.cp_five:
			sendDialerMessage("send_dtmf", "5");
			enterNumberView.setText(enterNumberView.getText().toString() + "5");
			dtmfPlayer.playTone(5);
			break;
			
		case R.id.cp_six:
			sendDialerMessage("send_dtmf", "6");
			enterNumberView.setText(enterNumberView.getText().toString() + "6");
			dtmfPlayer.playTone(6);
			break;
			
		case R.id.cp_seven:
			sendDialerMessage("send_dtmf", "7");
			enterNumberView.setText(enterNumberView.getText().toString() + "7");
			dtmfPlayer.playTone(7);	
			break;
			
		case R.id.cp_eight:
			sendDialerMessage("send_dtmf", "8");
			enterNumberView.setText(enterNumberView.getText().toString() + "8");
			dtmfPlayer.playTone(8);	
			break;
			
		case R.id.cp_nine:
			sendDialerMessage("send_dtmf", "9");
			enterNumberView.setText(enterNumberView.getText().toString() + "9");
			dtmfPlayer.playTone(9);				
			break;
			
		case R.id.cp_star:
			sendDialerMessage("send_dtmf", "*");
			enterNumberView.setText(enterNumberView.getText().toString() + "*");
			dtmfPlayer.playTone(10);	
			break;
			
		case R.id.cp_zero:
			sendDialerMessage("send_dtmf", "0");
			enterNumberView.setText(enterNumberView.getText().toString() + "0");
			dtmfPlayer.playTone(0);	
			break;
				
		case R.id.cp_hash:
			sendDialerMessage("send_dtmf", "#");
			enterNumberView.setText(enterNumberView.getText().toString() + "#");
			dtmfPlayer.playTone(11);	
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Resets the static speaker flag and the audio packet counters so that values from an
		// earlier call do not carry over.
		speakerOn = false;
		com.elvalio.itelmobiledialer.media.AudioReceiver.packetCount = 0;
		com.elvalio.itelmobiledialer.media.AudioSender.packetCount = 0;

		// Saved before any change to the volume stream so onDestroy can put it back.
		previousVolumeStream = getVolumeControlStream();
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.callframe);
		handler = new Handler();
		qualityBar = (LinearLayout)findViewById(R.id.quality_bar);
		qualityBar.setVisibility(View.INVISIBLE);
		linkQuality = (TextView)findViewById(R.id.link_quality);
		linkQualityImage = (ImageView)findViewById(R.id.link_quality_image);
		soundControlButton = (ImageView)findViewById(R.id.sound_control_button);
		soundControlPanel  = (LinearLayout)findViewById(R.id.sound_control_panel);
		dialpadDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.dialpad_drawer);
		dialpadHandle = (ImageView)findViewById(R.id.handle); 

		dialpadDrawer.setOnDrawerOpenListener(new DialpadOpenListener(this));

		dialpadDrawer.setOnDrawerCloseListener(new DialpadCloseListener(this));

		endCallButtonSpace = (LinearLayout)findViewById(R.id.endcall_button_space);
		acceptDeclineButtonSpace = (LinearLayout)findViewById(R.id.accept_decline_button_space);
		statusView = (TextView)findViewById(R.id.statustview);
		timerView = (TextView)findViewById(R.id.timertview);
		numberView = (TextView)findViewById(R.id.numtview);
		nameView = (TextView)findViewById(R.id.nametview);
		enterNumberView = (TextView)findViewById(R.id.enternumber);
		contactImage = (ImageView)findViewById(R.id.contact_image);
		muteButton = (ToggleButton)findViewById(R.id.mute_button);
		muteButton.setOnCheckedChangeListener(new MuteButtonListener(this));
		bluetoothButton = (ToggleButton)findViewById(R.id.bluetooth_button);	
		bluetoothButton.setOnCheckedChangeListener(new BluetoothButtonListener(this)); 	
		speakerButton = (ToggleButton)findViewById(R.id.speaker_button);
		speakerButton.setOnCheckedChangeListener(new SpeakerButtonListener(this)); 	
		soundButton = (ToggleButton)findViewById(R.id.sound_button);		
		soundButton.setOnCheckedChangeListener(new SoundButtonListener(this)); 

		muteButtonBack = (LinearLayout)findViewById(R.id.mute_button_back);		
		bluetoothButtonBack = (LinearLayout)findViewById(R.id.bluetooth_button_back);
		speakerButtonBack = (LinearLayout)findViewById(R.id.speaker_button_back);		
		soundButtonBack = (LinearLayout)findViewById(R.id.sound_button_back);		

		inControl = (SeekBar)findViewById(R.id.in_control);
		inControl.setOnSeekBarChangeListener(new InControlListener(this));

		outControl = (SeekBar)findViewById(R.id.out_control);
		outControl.setOnSeekBarChangeListener(new OutControlListener(this));

		// Below API 9
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			muteButtonBack.setVisibility(View.VISIBLE);			
			soundButtonBack.setVisibility(View.VISIBLE);
			speakerButtonBack.setVisibility(View.GONE);
			bluetoothButtonBack.setVisibility(View.GONE);

			muteButton.setVisibility(View.VISIBLE);			
			soundButton.setVisibility(View.VISIBLE);
			speakerButton.setVisibility(View.GONE);
			bluetoothButton.setVisibility(View.GONE);
		}
		// API 9 and 10
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			muteButton.setVisibility(View.VISIBLE);			
			speakerButton.setVisibility(View.GONE);
			bluetoothButton.setVisibility(View.VISIBLE);
			soundButton.setVisibility(View.GONE);

			muteButtonBack.setVisibility(View.VISIBLE);			
			speakerButtonBack.setVisibility(View.GONE);
			bluetoothButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.GONE);
		}
		//Api greater-equal 11 check
		else
		{
			muteButton.setVisibility(View.VISIBLE);			
			speakerButton.setVisibility(View.VISIBLE);
			bluetoothButton.setVisibility(View.VISIBLE);
			soundButton.setVisibility(View.GONE);

			muteButtonBack.setVisibility(View.VISIBLE);			
			speakerButtonBack.setVisibility(View.VISIBLE);
			bluetoothButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.GONE);
		}


		dtmfPlayer = new com.elvalio.itelmobiledialer.util.DtmfTonePlayer();

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();           	


		// Default button state before the intent is read: accept/decline visible and end call
		// removed. It applies when "from_dialer" is missing or is neither value below.
		acceptDeclineButtonSpace.setVisibility(View.VISIBLE);
		endCallButtonSpace.setVisibility(View.GONE);

		// Registered before the intent is handled so dialer updates sent during the rest of setup
		// are not missed. onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				dialerReceiver,
				new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));

		String fromDialer = getIntent().getStringExtra("from_dialer");

		if(fromDialer!=null)
		{
			// Accept/decline buttons for incoming calls, end call button for outgoing ones
			if(fromDialer.compareTo("incoming")==0)
			{
				statusView.setText(getString(R.string.incoming_call));
				setVolumeControlStream(AudioManager.STREAM_RING);
				// INVISIBLE keeps the end-call space in the layout, unlike the GONE set just
				// above, so showEndCallButton can later swap the two areas without the layout
				// shifting.
				findViewById(R.id.endcall_button_space).setVisibility(View.INVISIBLE);
				findViewById(R.id.accept_decline_button_space).setVisibility(View.VISIBLE);        
			}
			else if(fromDialer.compareTo("outgoing")==0)
			{
				statusView.setText(getString(R.string.calling));
				showEndCallButton();
			}
		}

		// The number extra may be null; it is shown as is and passed to the contact lookups.
		String number = getIntent().getStringExtra("number");
		numberView.setText(number);

		// Check if the number is in contacts
		String contactName = ContactDataHelper.getContactName(this, number);
		// Fall back to "unknown" when the number has no contact
		if(contactName==null)
		{
			contactName = getString(R.string.unknown);
		}

		nameView.setText(contactName);

		// Check if contact picture is available
		Bitmap contactPicture = ContactDataHelper.getContactPhoto(this, number);
		// Set the contact picture if it is there
		if(contactPicture==null)
		{
			// When no bitmap is found, the photo URI is used instead.
			contactImage.setImageURI(ContactDataHelper.getContactPhotoUri(this, number));
		}
		else
		{
			contactImage.setImageBitmap(contactPicture);
		}      

		PowerManager powerManager = ((PowerManager)getSystemService(Context.POWER_SERVICE));
		try
		{                   
			// Any failure creating the wake lock is swallowed and leaves wakeLock null; later code
			// checks for null before using it.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MobileDialer");
		}
		catch(Exception e)
		{			
		}
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);							

		// Set when the screen is opened after the call was already accepted elsewhere, so the
		// accept message is sent at once.
		boolean isFromDialogue = getIntent().getBooleanExtra("fromDialogue", false);
		if(isFromDialogue)
		{
			acceptCall();
		}

		// Passing the handler makes proximity events arrive on the main thread, so onSensorChanged
		// can touch views directly.
		sensorManager.registerListener(this, proximitySensor,
				SensorManager.SENSOR_DELAY_NORMAL, handler);

		if(wakeLock!=null)
		{
			wakeLock.acquire();
		}

		// These flags let the call screen appear over the lock screen and keep the screen on while
		// the window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			powerManager.userActivity(SystemClock.uptimeMillis(), true);
		} catch (SecurityException e) {
			// Only a system app may poke it; the window flags above still wake the screen
		}
	}

	protected void onDestroy()
	{
		setVolumeControlStream(previousVolumeStream);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialerReceiver);

		// Toggles still on at close are switched off in the dialer too, so speaker, mute or
		// Bluetooth does not stay active after the screen goes away.
		if(speakerButton.isChecked())
		{
			sendDialerMessage("from_call", "stop_speaker");
		}

		if(muteButton.isChecked())
		{
			sendDialerMessage("from_call", "stop_mute");
		}
		
		if(bluetoothButton.isChecked())
		{
			sendDialerMessage("from_call", "stop_bluetooth");
		}

		sensorManager.unregisterListener(this);

		// Released only if held, because releasing a reference-counted wake lock that is not held
		// throws.
		if(wakeLock!=null&&wakeLock.isHeld())
		{
			wakeLock.release();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// getNumber maps the key to a dialpad character, or to the null character when the key has
		// none.
		KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(event.getDeviceId()); 
		char number = keyCharacterMap.getNumber(keyCode);

		//dtmf
		if((number>='0'&&number<='9')||number=='#'||number=='*')
		{
			// Dialpad keys and delete are consumed without sending anything. Call accepts and
			// end-call rejects. Other keys return false, reporting them as not handled.
			return true;
		}
		else
		{
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_DEL:
				return true;

			case KeyEvent.KEYCODE_CALL:
				acceptCall();
				return true;
			case KeyEvent.KEYCODE_ENDCALL:
				rejectCall();
				return true;

			default:
				return false;
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityVisibilityTracker.activityLeft();
	}

	protected void onResume()
	{
		super.onResume();

		ActivityVisibilityTracker.activityResumed();

		// Completes a Bluetooth connect that was deferred while the activity was away. With an
		// enabled adapter on API 11 or later the headset proxy is requested through
		// ResumeHeadsetListener. A disabled adapter unchecks the button. On older versions with
		// the adapter enabled, nothing happens.
		if(pendingBluetoothConnect)
		{			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && bluetoothAdapter.isEnabled())
			{                
				bluetoothProfileListener = new ResumeHeadsetListener(this);	            
				bluetoothAdapter.getProfileProxy(this, 
						bluetoothProfileListener, 
						BluetoothProfile.HEADSET);          	
			}
			else if(!bluetoothAdapter.isEnabled())
			{
				bluetoothButton.setChecked(false);
			}
		}

		// Cleared on every resume, whether or not a connect was attempted, so a deferred connect
		// is tried at most once.
		pendingBluetoothConnect = false;
	}

	public void onSensorChanged(SensorEvent event)
	{
		Window window = getWindow();
		WindowManager.LayoutParams attr = window.getAttributes();
		// The first child of the content frame is the root of the inflated call layout; hiding it
		// blanks the whole screen.
		View content = ((ViewGroup)window.getDecorView().findViewById(android.R.id.content)).getChildAt(0);

		// A reading above zero shows the layout and leaves fullscreen; a reading of zero enters
		// fullscreen and hides the layout. The flag changes take effect only through setAttributes
		// at the end.
		if(event.values[0] > 0.0) 
		{
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			content.setVisibility(View.VISIBLE);
		}
		else
		{
			attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

			//Hide the content view. 
			content.setVisibility(View.INVISIBLE);
		}
		window.setAttributes(attr);
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate registers it and when
	 * onDestroy unregisters it.
	 */
	private BroadcastReceiver	dialerReceiver	= new DialerBroadcastReceiver(this);	
}
