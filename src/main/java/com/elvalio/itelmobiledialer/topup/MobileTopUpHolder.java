package com.elvalio.itelmobiledialer.topup;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.elvalio.itelmobiledialer.database.DialerDatabase;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one top-up, shared by the top-up and confirm screens: the connection (owner), the
 * choices (selection), and the amounts and detail code of the chosen choice (confirmSelection,
 * details). It handles the server's answers on the main thread; a submitted top-up is logged.
 */
final class MobileTopUpHolder implements Handler.Callback
{
    final ConnectionHolder owner;
    final TopUpSelectionHolder selection;
    TopUpConfirmHolder confirmSelection;
    TopUpConfirmHolder details;

    MobileTopUpHolder(MobileTopUpActivity activity) {
        owner = new ConnectionHolder(activity, new Handler(this));
        selection = new TopUpSelectionHolder(activity);
    }

    void connect() {
        owner.connect();
    }

    /** Makes this the top-up the confirm screen works on. */
    void prepare() {
        ConfirmTopUpActivity.topUpHolder = this;
    }

    boolean isConnected() {
        return owner.isConnected();
    }

    Handler getConnection() {
        return owner.getConnection();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean handleMessage(Message message) {
        TopUpConstants.progressDialog.dismiss();
        List<String> lines = (List<String>) message.obj;
        MobileTopUpActivity activity = selection.activity;
        if (lines == null) {
            owner.connected = false;
            activity.handler.post(new NotConnectedToastRunnable(this));
        } else if (message.what == RequestHelper.CHOICES) {
            selection.prefix = lines.get(0);
            selection.items = items(lines);
            activity.spinner.setAdapter(new ArrayAdapter<TopUpItem>(activity, android.R.layout.simple_spinner_item, selection.items));
            activity.findViewById(R.id.next).setOnClickListener(selection);
        } else if (message.what == RequestHelper.AMOUNTS) {
            confirmSelection = details = new TopUpConfirmHolder(lines.get(0), items(lines));
            activity.startActivity(new Intent(activity, ConfirmTopUpActivity.class));
        } else {
            // id, status (1 paid, 0 refused, else pending) and message
            String[] result = lines.get(0).split("\t");
            int status = Integer.parseInt(result[1]);
            ConfirmTopUpActivity confirm = confirmSelection.activity;
            ContentValues entry = new ContentValues();
            entry.put("_id", Long.valueOf(result[0]));
            entry.put("number", confirm.number);
            entry.put("amount", confirmSelection.items.get(confirm.selectedIndex).getValue());
            entry.put("status", status);
            entry.put("date", System.currentTimeMillis());
            new DialerDatabase(confirm).getWritableDatabase().insert("topup_log", null, entry);
            confirm.handler.post(new ConfirmTopUpInfoRunnable(confirm, result[2]));
            confirm.handler.post(new ConfirmTopUpStatusRunnable(confirm, status == 1 ? R.drawable.ic_mtu_success
                    : status == 0 ? R.drawable.ic_mtu_failure : R.drawable.ic_mtu_pending));
        }
        return true;
    }

    /** The items of an answer: every line after the first. */
    private static List<TopUpItem> items(List<String> lines) {
        List<TopUpItem> items = new ArrayList<TopUpItem>();
        for (String line : lines.subList(1, lines.size())) {
            items.add(new TopUpItem(line));
        }
        return items;
    }
}
