package com.elvalio.itelmobiledialer.topup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Spinner;

import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * The top-up screen: loads the top-up server's choices into the spinner; next asks for the chosen
 * one's amounts and opens the confirm screen. Without the server it closes.
 */
public class MobileTopUpActivity extends Activity
{
    final Handler handler = new Handler();
    MobileTopUpHolder topUpHolder;
    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_topup);
        spinner = (Spinner) findViewById(R.id.spinner);
        topUpHolder = new MobileTopUpHolder(this);
        handler.post(new MobileTopUpInfoRunnable(this, ITelMobileDialerGUI.statusText));
        handler.post(new MobileTopUpStatusRunnable(this, SIPProvider.registered ? R.drawable.active : R.drawable.inactive));
        TopUpConstants.progressDialog = new ProgressDialog(this);
        new MobileTopUpTask(this).execute();
    }
}
