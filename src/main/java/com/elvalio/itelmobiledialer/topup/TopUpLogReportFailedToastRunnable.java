/*
 * Shows a long update_failed_alert toast, using the task's TopUpLogReportActivity as its Context.
 * TopUpLogReportTask posts it when no connection can be made.
 */
package com.elvalio.itelmobiledialer.topup;

import android.content.Context;
import android.widget.Toast;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class TopUpLogReportFailedToastRunnable implements Runnable
{
    final TopUpLogReportTask task;

    TopUpLogReportFailedToastRunnable(TopUpLogReportTask logReportTask) {
        task = logReportTask;
    }

    @Override
    public final void run() {
        Context context = task.activity;
        CharSequence text = context.getText(R.string.update_failed_alert);
        int duration = Toast.LENGTH_LONG;
        
        Toast toast = Toast.makeText(context,text,duration);
        toast.show();
    }
}
