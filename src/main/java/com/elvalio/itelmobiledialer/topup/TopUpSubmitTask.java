/*
 * Submits the confirmed top-up in the background. After connecting topUpHolder if needed, it sends
 * the value of the confirmSelection item at the activity's selectedIndex, together with the
 * activity's number and the details' detailCode. Without a connection it dismisses the shared
 * progress dialog and posts a not-connected toast through the activity handler.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class TopUpSubmitTask extends AsyncTask<Object, Object, Object>
{
    final TopUpConfirmHolder owner;
    
    TopUpSubmitTask(TopUpConfirmHolder holder) {
        owner = holder;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        if (!owner.activity.topUpHolder.isConnected()) {
            owner.activity.topUpHolder.connect();
        }
        
        if (owner.activity.topUpHolder.isConnected()) {
            // selectedIndex must be a valid index into confirmSelection.items, and details must be
            // set before the task runs.
            RequestHelper.send(owner.activity.topUpHolder.getConnection(),
                    owner.activity.topUpHolder.confirmSelection.items.get(owner.activity.selectedIndex).getValue(),
                    owner.activity.number,
                    owner.activity.topUpHolder.details.detailCode);
        } else {
            TopUpConstants.progressDialog.dismiss();
            owner.activity.handler.post(new TopUpSubmitFailedToastRunnable(this));
        }
        return null;
    }
    
    @Override
    protected final void onPreExecute() {
        TopUpConstants.progressDialog.dismiss();
        TopUpConstants.progressDialog = ProgressDialog.show(owner.activity,"",owner.activity.getString(R.string.please_wait));
        TopUpConstants.progressDialog.setCancelable(true);
    }
}
