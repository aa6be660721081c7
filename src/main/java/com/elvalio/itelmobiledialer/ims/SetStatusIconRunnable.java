package com.elvalio.itelmobiledialer.ims;

import android.widget.TextView;

/**
 * Shows the registration indicator (active or inactive) beside the status text in the title bar.
 */
final class SetStatusIconRunnable implements Runnable
{
	private final SendMessageActivity activity;
	private final int icon;

	SetStatusIconRunnable(SendMessageActivity activity, int icon)
	{
		this.activity = activity;
		this.icon = icon;
	}

	public void run()
	{
		((TextView) activity.findViewById(android.R.id.title)).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
	}
}
