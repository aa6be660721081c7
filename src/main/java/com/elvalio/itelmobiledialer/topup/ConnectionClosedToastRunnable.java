/*
 * Shows a short toast with the connection_closed_alert string, taking its Context from the
 * holder's activity when the runnable executes.
 */
package com.elvalio.itelmobiledialer.topup;

import android.content.Context;
import android.widget.Toast;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class ConnectionClosedToastRunnable implements Runnable
{
    final ConnectionHolder owner;
    
    ConnectionClosedToastRunnable(ConnectionHolder holder) {
        owner = holder;
    }
    
    @Override
    public final void run() {
        Context context = owner.activity;
        CharSequence text = context.getText(R.string.connection_closed_alert);
        // Short duration, unlike the other toast runnables here, which use Toast.LENGTH_LONG.
        int duration = Toast.LENGTH_SHORT;
        
        Toast toast = Toast.makeText(context,text,duration);
        toast.show();
    }
}
