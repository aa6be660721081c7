/*
 * Hands each change of the call screen's Bluetooth button to toggleBluetooth, passing true when it
 * becomes checked and false when unchecked.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class BluetoothButtonListener implements CompoundButton.OnCheckedChangeListener
{
	private final CallFrameGUIActivity activity;

	BluetoothButtonListener(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		activity.toggleBluetooth(isChecked);
	}
}
