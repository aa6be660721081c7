package com.elvalio.itelmobiledialer.ims;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * Copies the selected message's text to the clipboard.
 */
final class CopyClickListener implements View.OnClickListener
{
	private final StatusOptionsPopup popup;

	CopyClickListener(StatusOptionsPopup popup)
	{
		this.popup = popup;
	}

	public void onClick(View view)
	{
		ClipboardManager clipboard = (ClipboardManager) popup.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, selectedText(popup)));
		popup.dismiss();
	}

	/** The text of the message long-pressed in the popup's chat. */
	static String selectedText(StatusOptionsPopup popup)
	{
		return popup.messageStore.getMessageText((Long) ((SendMessageActivity) popup.context).selectedIds.iterator().next());
	}
}
