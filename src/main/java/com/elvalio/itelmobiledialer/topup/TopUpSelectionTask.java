/*
 * Sends the item picked in the activity's spinner as a background request. It connects topUpHolder
 * only if needed, builds the URL from the selection prefix and the shared constants, and sends the
 * value of the selected item. Without a connection it dismisses the shared progress dialog and
 * posts a not-connected toast.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class TopUpSelectionTask extends AsyncTask<Object, Object, Object>
{
    final TopUpSelectionHolder owner;
    
    TopUpSelectionTask(TopUpSelectionHolder holder) {
        owner = holder;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        if (!owner.activity.topUpHolder.isConnected()) {
            owner.activity.topUpHolder.connect();
        }
        
        if (owner.activity.topUpHolder.isConnected()) {
            // The URL is prefix + baseUrl + urlSuffix. A null prefix becomes the text "null".
            String url = owner.activity.topUpHolder.selection.prefix + TopUpConstants.baseUrl + TopUpConstants.urlSuffix;
            // The spinner position indexes selection.items directly, so the spinner entries must
            // follow the order of items. When nothing is selected, the position is -1.
            RequestHelper.send(
                    owner.activity.topUpHolder.getConnection(), 
                    url,owner.activity.topUpHolder.selection.items.get(owner.activity.spinner.getSelectedItemPosition()).getValue());
        } else {
            TopUpConstants.progressDialog.dismiss();
            owner.activity.handler.post(new TopUpSelectionFailedToastRunnable(this));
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
