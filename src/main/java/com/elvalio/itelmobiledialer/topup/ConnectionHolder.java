package com.elvalio.itelmobiledialer.topup;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

/**
 * A screen's connection to the top-up server at TopUpConstants.baseUrl. It counts as open from a
 * connect() that reaches the server until a request on it fails. The connection is the handler
 * that RequestHelper hands the server's answers to.
 */
final class ConnectionHolder
{
    final Context activity;
    private final Handler connection;
    boolean connected;

    ConnectionHolder(Context theActivity, Handler answerHandler) {
        activity = theActivity;
        connection = answerHandler;
    }

    void connect() {
        try {
            URL url = new URL(TopUpConstants.baseUrl);
            new Socket(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort()).close();
            connected = true;
        } catch (IOException e) {
            connected = false;
        }
    }

    boolean isConnected() {
        return connected;
    }

    Handler getConnection() {
        return connection;
    }
}
