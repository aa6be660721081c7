/*
 * Holds a text and, when run, writes it into the TextView with id info in the ConfirmTopUpActivity
 * it was given.
 */
package com.elvalio.itelmobiledialer.topup;

import android.widget.TextView;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class ConfirmTopUpInfoRunnable implements Runnable
{
    final ConfirmTopUpActivity activity;
    private final CharSequence text;

    ConfirmTopUpInfoRunnable(ConfirmTopUpActivity activity,CharSequence text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // The view is looked up on every run, so the activity's current layout must contain
        // R.id.info.
        TextView info = (TextView) activity.findViewById(R.id.info);
        info.setText(text);
    }
}
