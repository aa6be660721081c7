/*
 * When the dialpad drawer closes, points its handle's arrow up so it can be opened again;
 * DialpadOpenListener turns the arrow back down.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;

final class DialpadCloseListener implements MultiDirectionSlidingDrawer.OnDrawerCloseListener
{
	private final CallFrameGUIActivity activity;

	DialpadCloseListener(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	public void onDrawerClosed()
	{
		activity.dialpadHandle.setImageResource(android.R.drawable.arrow_up_float);
	}
}
