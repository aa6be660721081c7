package com.elvalio.itelmobiledialer.dialer;

/**
 * Closes the call screen once the call has ended.
 */
final class CallEndTask implements Runnable
{
	private final CallFrameGUIActivity activity;

	CallEndTask(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.finish();
	}
}
