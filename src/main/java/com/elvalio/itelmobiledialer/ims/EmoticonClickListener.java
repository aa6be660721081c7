package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class EmoticonClickListener implements View.OnClickListener
{
	private final SendMessageActivity activity;

	EmoticonClickListener(SendMessageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// Any state other than VISIBLE, INVISIBLE included, counts as hidden, so the click shows
		// the pad and records that in emoticonShown.
		activity.emoticonShown = activity.emoticonPad.getVisibility() != View.VISIBLE;
		activity.emoticonPad.setVisibility(activity.emoticonShown ? View.VISIBLE : View.GONE);
	}
}
