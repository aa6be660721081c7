/*
 * Hides the chat's options menu, then opens the people picker; its result returns to the chat's
 * onActivityResult under request code 1001.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

final class AddPeopleClickListener implements View.OnClickListener
{
	private final SendMessageActivity activity;

	AddPeopleClickListener(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.optionsLayout.setVisibility(View.GONE);
		activity.startActivityForResult(new Intent(activity, IMSPeopleSelectionActivity.class), 1001);
	}
}
