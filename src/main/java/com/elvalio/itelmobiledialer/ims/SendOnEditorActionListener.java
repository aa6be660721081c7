/*
 * Any editor action sends the message through sendMessage, whatever its action id or key event.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.KeyEvent;
import android.widget.TextView;

final class SendOnEditorActionListener implements TextView.OnEditorActionListener
{
	private final SendMessageActivity activity;

	SendOnEditorActionListener(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		SendMessageActivity.sendMessage(activity);
		// Returning true reports the action as handled.
		return true;
	}
}
