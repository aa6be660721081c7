/*
 * Smoothly scrolls the message list to the adapter's last row, the newest message.
 */
package com.elvalio.itelmobiledialer.ims;

final class ScrollToEndRunnable implements Runnable
{
	private final SendMessageActivity activity;

	ScrollToEndRunnable(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.messageList.smoothScrollToPosition(activity.messageAdapter.getCount() - 1);
	}
}
