/*
 * Shows a long not_connected_to_server toast, taking its Context from task.owner.activity.
 * TopUpSubmitTask posts it through the activity handler when it cannot connect.
 */
package com.elvalio.itelmobiledialer.topup;

import android.content.Context;
import android.widget.Toast;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class TopUpSubmitFailedToastRunnable implements Runnable
{
    final TopUpSubmitTask task;
    
    TopUpSubmitFailedToastRunnable(TopUpSubmitTask submitTask) {
        task = submitTask;
    }
    
    @Override
    public final void run() {
        Context context = task.owner.activity;
        CharSequence text = context.getText(R.string.not_connected_to_server);
        int duration = Toast.LENGTH_LONG;
        
        Toast toast = Toast.makeText(context,text,duration);
        toast.show();
    }
}
