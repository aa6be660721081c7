package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;

/** The note dialog's Cancel: the note stays as it was. */
final class StatusCancelListener implements DialogInterface.OnClickListener
{
	StatusCancelListener(ImsStatusChangeFragment fragment)
	{
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
