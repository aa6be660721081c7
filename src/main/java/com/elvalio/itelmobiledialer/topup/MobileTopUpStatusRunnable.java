/*
 * Holds a drawable resource id and, when run, sets it as the background of the ImageView with id
 * registration_status in the given MobileTopUpActivity.
 */
package com.elvalio.itelmobiledialer.topup;

import android.widget.ImageView;

import com.elvalio.mobiledialer.moshiur.service_call.R;

final class MobileTopUpStatusRunnable implements Runnable
{
    final MobileTopUpActivity activity;
    private final int resId;

    MobileTopUpStatusRunnable(MobileTopUpActivity theActivity,int resourceId) {
        activity = theActivity;
        resId = resourceId;
    }

    @Override
    public final void run() {
        ImageView registrationStatus = (ImageView) activity.findViewById(R.id.registration_status);
        // The id is applied as a background, not as the image content.
        registrationStatus.setBackgroundResource(resId);
    }
}
