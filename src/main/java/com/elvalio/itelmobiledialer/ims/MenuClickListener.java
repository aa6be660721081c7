/*
 * Any click on the view this listener is attached to toggles the chat screen's options layout.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class MenuClickListener implements View.OnClickListener
{
	private final SendMessageActivity activity;

	MenuClickListener(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.toggleOptionsLayout();
	}
}
