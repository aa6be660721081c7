/*
 * Holds a text and, when run, writes it into the TextView with id info in the given
 * TopUpLogReportActivity.
 */
package com.elvalio.itelmobiledialer.topup;

import android.widget.TextView;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class TopUpLogReportInfoRunnable implements Runnable
{
    final TopUpLogReportActivity activity;
    private final CharSequence text;

    TopUpLogReportInfoRunnable(TopUpLogReportActivity activity,CharSequence text) {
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
