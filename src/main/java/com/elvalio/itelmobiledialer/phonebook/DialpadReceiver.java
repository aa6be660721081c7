package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * When the dialer brings up its dialpad, the number options close and the list takes clicks again.
 */
final class DialpadReceiver extends BroadcastReceiver {
	
	final ShowDetailsActivity activity;
	
	DialpadReceiver(ShowDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.optionsLayout.setVisibility(View.GONE);
		activity.phoneNumberList.setClickable(true);
	}
}
