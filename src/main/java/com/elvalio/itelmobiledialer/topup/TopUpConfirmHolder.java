package com.elvalio.itelmobiledialer.topup;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.util.List;

/**
 * The amounts offered for the chosen choice and the detail code the server gave it. Its activity is
 * the confirm screen showing them, whose submit button it listens to.
 */
final class TopUpConfirmHolder implements View.OnClickListener
{
    ConfirmTopUpActivity activity;
    final String detailCode;
    final List<TopUpItem> items;

    TopUpConfirmHolder(String code, List<TopUpItem> amounts) {
        detailCode = code;
        items = amounts;
    }

    @Override
    public final void onClick(View view) {
        activity.number = ((TextView) activity.findViewById(R.id.number)).getText().toString();
        activity.selectedIndex = ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition();
        new TopUpSubmitTask(this).execute();
    }
}
