package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;

/**
 * Loads the chat's last currentPage pages of messages from the store, marks them read and sets the
 * activity's loadedCount to the rows the newest page added. After the first result the activity
 * counts as loaded.
 */
final class MessageLoader extends android.support.v4.content.f
{
	static final int PAGE_SIZE = 50;

	private final SendMessageActivity activity;
	private Cursor cursor;

	MessageLoader(Context context, SendMessageActivity activity)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public Object loadInBackground()
	{
		activity.contactManager.markRead(SendMessageActivity.phoneNumber, SendMessageActivity.groupId);
		Cursor messages = activity.contactManager.getMessages(SendMessageActivity.phoneNumber, SendMessageActivity.groupId,
				activity.currentPage * PAGE_SIZE);
		activity.loadedCount = messages.getCount() - (activity.currentPage - 1) * PAGE_SIZE;
		return messages;
	}

	@Override
	public void deliverResult(Object data)
	{
		Cursor old = cursor;
		cursor = (Cursor) data;
		super.deliverResult(data);
		SendMessageActivity.markLoaded(activity);
		if (old != null && old != data)
		{
			old.close();
		}
	}

	@Override
	protected void onReset()
	{
		super.onReset();
		if (cursor != null)
		{
			cursor.close();
			cursor = null;
		}
	}
}
