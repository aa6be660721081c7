package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/**
 * Deletes the selected message from the store and reloads the chat.
 */
final class DeleteClickListener implements View.OnClickListener
{
	private final StatusOptionsPopup popup;

	DeleteClickListener(StatusOptionsPopup popup)
	{
		this.popup = popup;
	}

	public void onClick(View view)
	{
		SendMessageActivity activity = (SendMessageActivity) popup.context;
		// Deletes every selected id, so a multi-message selection goes at once; ids are held as
		// Longs.
		for (Object id : activity.selectedIds)
		{
			popup.messageStore.deleteMessage((Long) id);
		}
		activity.selectedIds.clear();
		popup.dismiss();
		// Done after clearing, so the reload shows no removed ids; onContentChanged makes loader 0
		// query the chat again.
		activity.getLoaderManager().getLoader(0).onContentChanged();
	}
}
