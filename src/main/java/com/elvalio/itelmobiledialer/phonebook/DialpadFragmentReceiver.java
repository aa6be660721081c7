package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * When the dialer brings up its dialpad, the pane's number options close and the list takes clicks
 * again.
 */
final class DialpadFragmentReceiver extends BroadcastReceiver {
	
	final ShowDetailsFragment fragment;
	
	DialpadFragmentReceiver(ShowDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		fragment.optionsLayout.setVisibility(View.GONE);
		fragment.phoneNumberList.setClickable(true);
	}
}
