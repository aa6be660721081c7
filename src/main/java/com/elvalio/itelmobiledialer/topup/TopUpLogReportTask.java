/*
 * Fetches the top-up log report in the background. It connects the activity's connectionHolder
 * only when it is not already connected, then sends the activity's ids to TopUpConstants.baseUrl.
 * An empty ids array skips the request and shows the log list at once. A failed connection
 * dismisses the shared progress dialog and posts a failure toast, and the activity is not
 * finished.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class TopUpLogReportTask extends AsyncTask<Object, Object, Object>
{
    final TopUpLogReportActivity activity;
    
    TopUpLogReportTask(TopUpLogReportActivity topUpLogReportActivity) {
        activity = topUpLogReportActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (!activity.connectionHolder.isConnected()) {
            activity.connectionHolder.connect();
        }
        
        if(activity.connectionHolder.isConnected()) {
            // ids must not be null, since its length is read without a check.
            if (activity.ids.length > 0) {
                RequestHelper.send(activity.connectionHolder.getConnection(),activity.ids, TopUpConstants.baseUrl);
            } else {
                activity.showLogList();
                TopUpConstants.progressDialog.dismiss();
            }
            
        } else {
            TopUpConstants.progressDialog.dismiss();
            activity.handler.post(new TopUpLogReportFailedToastRunnable(this));
        }
        return null;
    }
    
    @Override
    protected final void onPreExecute() {
        TopUpConstants.progressDialog.dismiss();
        // The title and message come from string resources. This dialog gets no cancel listener,
        // unlike the one in MobileTopUpTask.
        TopUpConstants.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.getting_data), activity.getString(R.string.please_wait));
        TopUpConstants.progressDialog.setCancelable(true);
    }
}
