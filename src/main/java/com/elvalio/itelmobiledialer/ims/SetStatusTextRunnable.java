package com.elvalio.itelmobiledialer.ims;

/**
 * Shows the dialer's status text in the chat screen's title bar.
 */
final class SetStatusTextRunnable implements Runnable
{
	private final SendMessageActivity activity;
	private final String text;

	SetStatusTextRunnable(SendMessageActivity activity, String text)
	{
		this.activity = activity;
		this.text = text;
	}

	public void run()
	{
		activity.setTitle(text);
	}
}
