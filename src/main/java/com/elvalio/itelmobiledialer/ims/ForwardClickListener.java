package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/**
 * Keeps the selected message's text to compose and closes the popup, which then opens the contact
 * picker.
 */
final class ForwardClickListener implements View.OnClickListener
{
	private final StatusOptionsPopup popup;

	ForwardClickListener(StatusOptionsPopup popup)
	{
		this.popup = popup;
	}

	public void onClick(View view)
	{
		SendMessageActivity.composeText = CopyClickListener.selectedText(popup);
		SendMessageActivity.contactPickPending = true;
		popup.dismiss();
	}
}
