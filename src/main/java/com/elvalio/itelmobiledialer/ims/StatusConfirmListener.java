package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;
import android.widget.EditText;

/** The note dialog's OK: the typed note becomes the status note and is posted. */
final class StatusConfirmListener implements DialogInterface.OnClickListener
{
	private final ImsStatusChangeFragment fragment;
	private final EditText editText;

	StatusConfirmListener(ImsStatusChangeFragment fragment, EditText editText)
	{
		this.fragment = fragment;
		this.editText = editText;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		fragment.statusTextView.setText(editText.getText().toString());
		fragment.postStatus();
	}
}
