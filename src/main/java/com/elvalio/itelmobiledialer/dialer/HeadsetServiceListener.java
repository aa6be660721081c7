package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.widget.Toast;

import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * Receives the headset proxy asked for when the user turns Bluetooth on, then tells the dialer to
 * route the call audio to it.
 */
final class HeadsetServiceListener implements BluetoothProfile.ServiceListener
{
	private final CallFrameGUIActivity activity;

	HeadsetServiceListener(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void onServiceConnected(int profile, BluetoothProfile proxy)
	{
		activity.bluetoothHeadset = (BluetoothHeadset)proxy;
		Toast.makeText(activity, activity.getString(R.string.bluetooth_on), Toast.LENGTH_SHORT).show();
		activity.sendDialerMessage("from_call", "start_bluetooth");
	}

	public void onServiceDisconnected(int profile)
	{
		activity.bluetoothHeadset = null;
	}
}
