package com.elvalio.itelmobiledialer.topup;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the top-up server's four requests over HTTP, a form in a POST body where there are values.
 * Each answer goes to the connection as a message: what is the request (CHOICES, AMOUNTS, RESULT,
 * STATUS) and obj the answer's lines, or null when the request failed.
 */
final class RequestHelper
{
    static final int CHOICES = 1;
    static final int AMOUNTS = 2;
    static final int RESULT = 3;
    static final int STATUS = 4;

    /** Asks for the choices: the URL prefix line, then one choice a line. */
    static void send(Handler connection, String url) {
        exchange(connection, CHOICES, url, null);
    }

    /** Asks for the chosen value's amounts: the detail code line, then one amount a line. */
    static void send(Handler connection, String url, String value) {
        exchange(connection, AMOUNTS, url, "value=" + Uri.encode(value));
    }

    /** Submits a top-up: one line of id, status and message, split by tabs. */
    static void send(Handler connection, String value, String number, String detailCode) {
        exchange(connection, RESULT, TopUpConstants.baseUrl,
                "value=" + Uri.encode(value) + "&number=" + Uri.encode(number) + "&code=" + Uri.encode(detailCode));
    }

    /** Asks for the status of the top-ups with these ids: one line of id and status each. */
    static void send(Handler connection, String[] ids, String url) {
        exchange(connection, STATUS, url, "ids=" + TextUtils.join(",", ids));
    }

    private static void exchange(Handler connection, int request, String url, String form) {
        List<String> lines = null;
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                http.setDoOutput(true);
                OutputStream out = http.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream(), "UTF-8"));
            lines = new ArrayList<String>();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                lines.add(line);
            }
            in.close();
        } catch (IOException e) {
            lines = null;
        }
        connection.obtainMessage(request, lines).sendToTarget();
    }
}
