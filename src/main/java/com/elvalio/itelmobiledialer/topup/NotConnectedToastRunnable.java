/*
 * Shows a long not_connected_to_server toast. It reaches its Context through
 * holder.owner.activity, so both links must be set when it runs.
 */
package com.elvalio.itelmobiledialer.topup;

import android.content.Context;
import android.widget.Toast;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class NotConnectedToastRunnable implements Runnable
{
    final MobileTopUpHolder owner;
    
    NotConnectedToastRunnable(MobileTopUpHolder holder) {
        owner = holder;
    }
    
    @Override
    public final void run() {
         Context context = owner.owner.activity;
         CharSequence text = context.getText(R.string.not_connected_to_server);
         int duration = Toast.LENGTH_LONG;
         
         Toast toast = Toast.makeText(context,text,duration);
         toast.show();
    }
}
