package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Applies the dialer's updates to the call screen. The dialer sends them on
 * "com.elvalio.dialer.broadcastfromdialer" with "from_dialer" set to connected (optional "status"
 * text), timer ("time" text), link_quality, bluetooth_pending or call_ended.
 */
final class DialerBroadcastReceiver extends BroadcastReceiver
{
	private final CallFrameGUIActivity activity;

	DialerBroadcastReceiver(CallFrameGUIActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String update = intent.getStringExtra("from_dialer");
		if(update == null)
		{
			return;
		}

		if(update.equals("connected"))
		{
			activity.showEndCallButton();
			activity.statusView.setText(intent.getStringExtra("status"));
			activity.qualityBar.setVisibility(View.VISIBLE);
		}
		else if(update.equals("timer"))
		{
			activity.timerView.setText(intent.getStringExtra("time"));
		}
		else if(update.equals("link_quality"))
		{
			CallFrameGUIActivity.updateLinkQuality(activity);
		}
		else if(update.equals("bluetooth_pending"))
		{
			CallFrameGUIActivity.markPendingBluetoothConnect(activity);
		}
		else if(update.equals("call_ended"))
		{
			activity.hideQualityBar();
		}
	}
}
