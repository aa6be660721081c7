package com.elvalio.itelmobiledialer.topup;

import android.view.View;

import java.util.List;

/**
 * The choices the top-up screen offers, in its spinner's order, and the prefix of the address that
 * asks for a choice's amounts. A click on the next button asks for the chosen one's amounts.
 */
final class TopUpSelectionHolder implements View.OnClickListener
{
    final MobileTopUpActivity activity;
    String prefix;
    List<TopUpItem> items;

    TopUpSelectionHolder(MobileTopUpActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public final void onClick(View view) {
        new TopUpSelectionTask(this).execute();
    }
}
