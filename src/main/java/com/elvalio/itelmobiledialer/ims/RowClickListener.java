package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/** A click anywhere on a contact row checks or unchecks it. */
final class RowClickListener implements View.OnClickListener
{
	private final ContactRowHolder holder;

	RowClickListener(ImsContactSelectionAdapter adapter, ContactRowHolder holder)
	{
		this.holder = holder;
	}

	public void onClick(View view)
	{
		holder.checkBox.toggle();
	}
}
