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

	/** The texts of the messages selected in the popup's chat, one a line. */
	static String selectedText(StatusOptionsPopup popup)
	{
		StringBuilder text = new StringBuilder();
		for (Object id : ((SendMessageActivity) popup.context).selectedIds)
		{
			text.append(text.length() == 0 ? "" : "\n").append(popup.messageStore.getMessageText((Long) id));
		}
		return text.toString();
	}
}
