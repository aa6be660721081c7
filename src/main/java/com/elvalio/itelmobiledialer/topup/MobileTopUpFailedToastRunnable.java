/*
 * Shows a long toast with the not_connected_to_server string, using the task's MobileTopUpActivity
 * as its Context. MobileTopUpTask posts it through the activity handler when connecting fails.
 */
package com.elvalio.itelmobiledialer.topup;

import android.content.Context;
import android.widget.Toast;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class MobileTopUpFailedToastRunnable implements Runnable
{
    final MobileTopUpTask task;

    MobileTopUpFailedToastRunnable(MobileTopUpTask mobileTopUpTask) {
        task = mobileTopUpTask;
    }

    @Override
    public final void run() {
        Context context = task.activity;
        CharSequence text = context.getText(R.string.not_connected_to_server);
        int duration = Toast.LENGTH_LONG;
        
        Toast toast = Toast.makeText(context,text,duration);
        toast.show();
    }
}
