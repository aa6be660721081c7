package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.database.ContactManager;

/**
 * Acts on "com.elvalio.itelmobiledialer.messageintent": "changestatus" (true) shows the contact's
 * presence again and, for a group that allows sending again, the sending controls; "groupid" gives
 * the id of the group this screen is creating, which enables the input; "newmessage" (a number or
 * group id) reloads the conversation when it is this screen's.
 */
final class MessageReceiver extends BroadcastReceiver
{
	private final SendMessageActivity activity;

	MessageReceiver(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ContactManager store = activity.contactManager;
		String groupId = SendMessageActivity.groupId, number = SendMessageActivity.phoneNumber;
		if (intent.getBooleanExtra("changestatus", false))
		{
			int status = store.getPresenceStatus(number);
			activity.stateIcon.setImageResource(ImsListFragment.presenceIcon(status > 0 && status <= 4 ? status : store.getOnlineState(number)));
			if (groupId != null && store.getCanSend(groupId) == 1)
			{
				SendMessageActivity.showSendingControls(activity);
			}
		}
		if (intent.hasExtra("groupid") && groupId == null && SendMessageActivity.isGroup)
		{
			SendMessageActivity.groupId = intent.getStringExtra("groupid");
			activity.messageInput.setEnabled(true);
			activity.messageInput.setHint(null);
			activity.getLoaderManager().getLoader(0).onContentChanged();
		}
		String conversation = intent.getStringExtra("newmessage");
		if (conversation != null && (conversation.equals(groupId) || conversation.equals(number)))
		{
			activity.getLoaderManager().getLoader(0).onContentChanged();
		}
	}
}
