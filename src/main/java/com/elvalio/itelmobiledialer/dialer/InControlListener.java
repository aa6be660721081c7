package com.elvalio.itelmobiledialer.dialer;

import android.widget.SeekBar;

/**
 * Moves the highlight to the label of the chosen input gain level and hands the level to the dialer.
 * Progress 0 is level 1.
 */
final class InControlListener implements SeekBar.OnSeekBarChangeListener
{
	private final CallFrameGUIActivity activity;

	InControlListener(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{
		CallFrameGUIActivity.resetControlLabel(activity, bar);
		CallFrameGUIActivity.highlightControlLabel(activity, bar, progress + 1);
		activity.sendDialerMessage("in_control", String.valueOf(progress + 1));
	}

	public void onStartTrackingTouch(SeekBar bar)
	{
	}

	public void onStopTrackingTouch(SeekBar bar)
	{
	}
}
