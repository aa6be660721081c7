/*
 * Sends the "leavegroup" extra with the chat's static groupId through
 * SendMessageActivity.sendGuiExtra, then finishes the chat screen.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class LeaveChatClickListener implements View.OnClickListener
{
	private final SendMessageActivity activity;

	LeaveChatClickListener(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		SendMessageActivity.sendGuiExtra(activity, "leavegroup", SendMessageActivity.groupId);
		activity.finish();
	}
}
