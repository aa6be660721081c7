/*
 * A click sends the typed message through SendMessageActivity.sendMessage, the same path the
 * editor action takes.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class SendClickListener implements View.OnClickListener
{
	private final SendMessageActivity activity;

	SendClickListener(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		SendMessageActivity.sendMessage(activity);
	}
}
