/*
 * Runs the mobile top-up request as an AsyncTask. onPreExecute replaces the shared progress
 * dialog. doInBackground then connects and prepares the activity's topUpHolder and sends a request
 * to TopUpConstants.baseUrl. Without a connection it dismisses the dialog, posts a not-connected
 * toast through the activity handler and finishes the activity.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class MobileTopUpTask extends AsyncTask<Object, Object, Object>
{
    final MobileTopUpActivity activity;
    
    MobileTopUpTask(MobileTopUpActivity theActivity) {
        activity = theActivity;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        // connect and prepare are called every time, even when a connection exists; the other
        // tasks here call connect only after an isConnected check.
        activity.topUpHolder.connect();
        activity.topUpHolder.prepare();
        
        if (activity.topUpHolder.isConnected()) {
            RequestHelper.send(activity.topUpHolder.getConnection(), TopUpConstants.baseUrl);
        }else {
            TopUpConstants.progressDialog.dismiss();
            activity.handler.post(new MobileTopUpFailedToastRunnable(this));
            
            activity.finish();
        }
        return null;
    }
    
    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground. The shared dialog is dismissed unchecked,
        // so TopUpConstants.progressDialog must already hold a dialog.
        TopUpConstants.progressDialog.dismiss();
        TopUpConstants.progressDialog = ProgressDialog.show(
                activity,"",
                activity.getString(R.string.please_wait),
                false, true,
                new MobileTopUpCancelListener(this));
        TopUpConstants.progressDialog.setCancelable(true);
    }
}
