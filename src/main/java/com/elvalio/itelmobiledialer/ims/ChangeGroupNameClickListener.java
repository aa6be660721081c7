/*
 * Serves both as the options item's click handler and as the dialog's OK handler, the two calls
 * sharing the input field.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * Asks for the group's new name, starting from the current one, and hands it to changeGroupName.
 */
final class ChangeGroupNameClickListener implements View.OnClickListener, DialogInterface.OnClickListener
{
	private final SendMessageActivity activity;
	/**
	 * Made anew on each options click and read by the OK handler, so OK reads the field of the
	 * dialog shown last.
	 */
	private EditText nameInput;

	ChangeGroupNameClickListener(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.optionsLayout.setVisibility(View.GONE);
		nameInput = new EditText(activity);
		nameInput.setText(activity.groupName);
		new AlertDialog.Builder(activity).setTitle(R.string.im_change_group_name).setView(nameInput)
				.setPositiveButton(R.string.ok_button, this).setNegativeButton(R.string.cancel, null).show();
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Only OK reaches here, since Cancel has no listener; the text goes on as typed, so an
		// empty name is passed on too.
		SendMessageActivity.changeGroupName(activity, nameInput.getText().toString());
	}
}
