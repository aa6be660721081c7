/*
 * Shows the top-up log stored on the device and refreshes its pending entries from the server.
 * onResume collects the ids of entries whose status is neither 0 nor 1 and starts
 * TopUpLogReportTask. The handler's callback receives two kinds of message: a ready adapter tagged
 * SHOW_LOG, which it sets on the list, or the server's answer lines, which update each entry's
 * status before the log is read again.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListAdapter;

import com.elvalio.itelmobiledialer.database.DialerDatabase;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.util.List;

/**
 * The top-up log. Each time it shows, it asks the top-up server for the status of the pending
 * top-ups (ids), stores the answers and lists the log, newest first, under date headers.
 */
public class TopUpLogReportActivity extends ListActivity implements Handler.Callback
{
    /**
     * RequestHelper requests use 1 to 4, so this 0 lets handleMessage tell a ready adapter apart
     * from a server answer.
     */
    private static final int SHOW_LOG = 0;
    final Handler handler = new Handler(this);
    /**
     * Answers sent to this holder's connection reach handler and are processed by handleMessage.
     */
    final ConnectionHolder connectionHolder = new ConnectionHolder(this, handler);
    String[] ids;
    private SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_log_report);
        database = new DialerDatabase(this).getWritableDatabase();
        handler.post(new TopUpLogReportInfoRunnable(this, ITelMobileDialerGUI.statusText));
        handler.post(new TopUpLogReportStatusRunnable(this, SIPProvider.registered ? R.drawable.active : R.drawable.inactive));
        TopUpConstants.progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status 0 (refused) and 1 (paid) are final; any other value is still pending and is asked
        // about again.
        Cursor pending = database.query("topup_log", new String[] {"_id"}, "status NOT IN (0, 1)", null, null, null, null);
        ids = new String[pending.getCount()];
        while (pending.moveToNext()) {
            // getPosition runs from 0 to count-1 as the cursor advances, so each pending id fills
            // the next array slot.
            ids[pending.getPosition()] = pending.getString(0);
        }
        pending.close();
        new TopUpLogReportTask(this).execute();
    }

    /** Reads the log and has the main thread show it; any thread may call it. */
    void showLogList() {
        Cursor cursor = database.query("topup_log", null, null, null, null, null, "date DESC");
        // The adapter is built on the calling thread, but setListAdapter runs only in
        // handleMessage, on the thread that created handler.
        handler.obtainMessage(SHOW_LOG, new TopUpLogAdapter(this, cursor, "")).sendToTarget();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean handleMessage(Message message) {
        if (message.what == SHOW_LOG) {
            setListAdapter((ListAdapter) message.obj);
            return true;
        }
        // Any other message is a RequestHelper answer, where a null list means the request failed.
        List<String> lines = (List<String>) message.obj;
        if (lines == null) {
            connectionHolder.connected = false;
            handler.post(new ConnectionClosedToastRunnable(connectionHolder));
        } else {
            // one line of id and status a top-up
            for (String line : lines) {
                // Each line is id, tab, status; for example "42\t1" sets entry 42's status to 1.
                String[] answer = line.split("\t");
                ContentValues values = new ContentValues();
                values.put("status", Integer.valueOf(answer[1]));
                database.update("topup_log", values, "_id = ?", new String[] {answer[0]});
            }
            showLogList();
        }
        // Dismissed after both outcomes of a server answer; the SHOW_LOG branch returns earlier
        // and leaves the dialog alone.
        TopUpConstants.progressDialog.dismiss();
        return true;
    }
}
