package com.elvalio.itelmobiledialer.topup;

import android.content.DialogInterface;

/**
 * Cancelling the top-up screen's wait stops its task and closes the screen.
 */
final class MobileTopUpCancelListener implements DialogInterface.OnCancelListener
{
    final MobileTopUpTask task;

    MobileTopUpCancelListener(MobileTopUpTask mobileTopUpTask) {
        task = mobileTopUpTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancel(true);
        task.activity.finish();
    }
}
