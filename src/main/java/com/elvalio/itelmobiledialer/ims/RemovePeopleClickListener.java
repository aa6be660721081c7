/*
 * Hides the options layout and opens the picker with memberNumbers as "members" under request
 * 1002. The picker then hides its group-name field and lists only those members.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

final class RemovePeopleClickListener implements View.OnClickListener
{
	private final SendMessageActivity activity;

	RemovePeopleClickListener(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.optionsLayout.setVisibility(View.GONE);
		Intent intent = new Intent(activity, IMSPeopleSelectionActivity.class).putExtra("members", activity.memberNumbers);
		activity.startActivityForResult(intent, 1002);
	}
}
