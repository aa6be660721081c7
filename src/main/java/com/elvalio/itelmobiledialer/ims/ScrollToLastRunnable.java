/*
 * Jumps to the message list's last row without animation, unlike ScrollToEndRunnable's smooth
 * scroll.
 */
package com.elvalio.itelmobiledialer.ims;

final class ScrollToLastRunnable implements Runnable
{
	private final SendMessageActivity activity;

	ScrollToLastRunnable(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
	}
}
