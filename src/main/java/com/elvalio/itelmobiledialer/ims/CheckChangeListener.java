package com.elvalio.itelmobiledialer.ims;

import android.widget.CompoundButton;

/** Keeps the row's number in the adapter's selected numbers while its box is checked. */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	private final ImsContactSelectionAdapter adapter;
	private final String number;

	CheckChangeListener(ImsContactSelectionAdapter adapter, String number)
	{
		this.adapter = adapter;
		this.number = number;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		adapter.selectedNumbers.remove(number);
		if (checked)
		{
			adapter.selectedNumbers.add(number);
		}
	}
}
