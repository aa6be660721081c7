/*
 * When run, requests group creation with the activity's memberNumbers and groupName as they stand
 * then, not when posted.
 */
package com.elvalio.itelmobiledialer.ims;

final class DelayedStartRunnable implements Runnable
{
	private final SendMessageActivity activity;

	DelayedStartRunnable(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		SendMessageActivity.requestGroupCreation(activity, activity.memberNumbers, activity.groupName);
	}
}
