/*
 * A click on the chat's contact info shows the member dialog for memberNumbers only when
 * SendMessageActivity.isGroup is set; otherwise it is ignored.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class ContactInfoClickListener implements View.OnClickListener
{
	private final SendMessageActivity activity;

	ContactInfoClickListener(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if (SendMessageActivity.isGroup)
		{
			SendMessageActivity.showGroupMemberDialog(activity, activity.memberNumbers);
		}
	}
}
