package com.elvalio.itelmobiledialer.util;

/**
 * Records whether one of the app's screens is in front.
 */
public class ActivityVisibilityTracker
{
	public static volatile boolean visible;

	public static void activityResumed()
	{
		visible = true;
	}

	public static void activityLeft()
	{
		visible = false;
	}
}
