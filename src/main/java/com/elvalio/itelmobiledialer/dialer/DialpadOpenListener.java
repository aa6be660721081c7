/*
 * When the dialpad drawer opens, points its handle's arrow down so it can be closed again;
 * DialpadCloseListener turns the arrow back up.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;

final class DialpadOpenListener implements MultiDirectionSlidingDrawer.OnDrawerOpenListener
{
	private final CallFrameGUIActivity activity;

	DialpadOpenListener(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void onDrawerOpened()
	{
		activity.dialpadHandle.setImageResource(android.R.drawable.arrow_down_float);
	}
}
