package com.tellato.android.ads;

import android.util.Log;

/**
 * The ads library's log, written to android.util.Log under one tag.
 */
public class CCLog {

    private static final String TAG = "CCLog";

    private CCLog() {}

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
