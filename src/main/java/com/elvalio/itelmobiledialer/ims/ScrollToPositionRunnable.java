/*
 * Jumps the message list to the activity's listPosition, which is read when the runnable runs
 * rather than when it is posted.
 */
package com.elvalio.itelmobiledialer.ims;

final class ScrollToPositionRunnable implements Runnable
{
	private final SendMessageActivity activity;

	ScrollToPositionRunnable(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.messageList.setSelection(activity.listPosition);
	}
}
