package com.elvalio.itelmobiledialer.topup;

import android.app.ProgressDialog;

/**
 * Settings and shared state of the top-up screens. baseUrl is the setting that points the app at
 * the top-up server; urlSuffix follows it in the address that asks for a choice's amounts. The
 * top-up and log screens set progressDialog when they are created, so the tasks always find one to
 * dismiss.
 */
public final class TopUpConstants
{
    public static String baseUrl = "http://127.0.0.1:8080/topup";
    static String urlSuffix = "/amounts";
    static ProgressDialog progressDialog;
}
