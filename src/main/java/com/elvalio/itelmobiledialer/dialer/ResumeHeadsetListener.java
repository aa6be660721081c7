package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

/**
 * Receives the headset proxy asked for on resume, after the dialer marked a Bluetooth connection as
 * pending, and tells the dialer to start Bluetooth audio.
 */
final class ResumeHeadsetListener implements BluetoothProfile.ServiceListener
{
	private final CallFrameGUIActivity activity;

	ResumeHeadsetListener(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void onServiceConnected(int profile, BluetoothProfile proxy)
	{
		activity.bluetoothHeadset = (BluetoothHeadset)proxy;
		activity.sendDialerMessage("from_call", "start_bluetooth");
	}

	public void onServiceDisconnected(int profile)
	{
		activity.bluetoothHeadset = null;
	}
}
