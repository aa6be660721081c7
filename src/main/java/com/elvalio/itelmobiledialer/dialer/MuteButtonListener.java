/*
 * Passes each check change of the call screen's mute button, with its new state, to the activity's
 * static onMuteToggled handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class MuteButtonListener implements CompoundButton.OnCheckedChangeListener
{
	private final CallFrameGUIActivity activity;

	MuteButtonListener(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		CallFrameGUIActivity.onMuteToggled(activity, isChecked);
	}
}
