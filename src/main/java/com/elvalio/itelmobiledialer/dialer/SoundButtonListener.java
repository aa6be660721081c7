package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

/**
 * The sound button, like the mute button, is checked while the sound is off.
 */
final class SoundButtonListener implements CompoundButton.OnCheckedChangeListener
{
	private final CallFrameGUIActivity activity;

	SoundButtonListener(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		CallFrameGUIActivity.onSoundToggled(activity, isChecked);
	}
}
