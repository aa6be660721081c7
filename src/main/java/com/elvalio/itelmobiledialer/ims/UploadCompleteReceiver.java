/*
 * Turns the broadcast into a short toast, choosing the message resource from the boolean success
 * extra.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvalio.mobiledialer.moshiur.service_call.R;

/** Tells the user how ProfileImageUploader's upload ended ("uploadComplete", extra "success"). */
final class UploadCompleteReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The extra defaults to false, so an intent without it shows the failure alert.
		Toast.makeText(context, intent.getBooleanExtra("success", false) ? R.string.picture_uploaded : R.string.update_failed_alert, Toast.LENGTH_SHORT).show();
	}
}
