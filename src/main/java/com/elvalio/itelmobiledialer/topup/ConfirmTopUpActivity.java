package com.elvalio.itelmobiledialer.topup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * The confirm screen of the top-up the top-up screen prepared: the chosen choice's amounts and the
 * number to top up. Submit sends them; the result shows in the info line and status image.
 */
public class ConfirmTopUpActivity extends Activity
{
    static MobileTopUpHolder topUpHolder;
    final Handler handler = new Handler();
    int selectedIndex;
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_topup);
        ((Spinner) findViewById(R.id.spinner)).setAdapter(new ArrayAdapter<TopUpItem>(this,
                android.R.layout.simple_spinner_item, topUpHolder.confirmSelection.items));
        topUpHolder.confirmSelection.activity = this;
        findViewById(R.id.submit).setOnClickListener(topUpHolder.confirmSelection);
        handler.post(new ConfirmTopUpInfoRunnable(this, ITelMobileDialerGUI.statusText));
        handler.post(new ConfirmTopUpStatusRunnable(this, SIPProvider.registered ? R.drawable.active : R.drawable.inactive));
    }
}
