/*
 * Passes each check change of the call screen's speaker button, with its new state, to the
 * activity's static onSpeakerToggled handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class SpeakerButtonListener implements CompoundButton.OnCheckedChangeListener
{
	private final CallFrameGUIActivity activity;

	SpeakerButtonListener(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		CallFrameGUIActivity.onSpeakerToggled(activity, isChecked);
	}
}
