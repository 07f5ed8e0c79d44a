/*
 * Static log helpers that write under the "loanHelper" tag, or a given tag for errors, only while
 * the flag set by writeDebugLogs is true; every level, errors included, is silent otherwise.
 */
package com.wellatra.loanHelper.utils;

import android.util.Log;

/**
 * Log wrapper: nothing is written unless writeDebugLogs(true) was called.
 */
public class L {
    private static final String TAG = "loanHelper";
    /**
     * Off by default, so anything logged before the first writeDebugLogs(true) is dropped.
     */
    private static boolean debug = false;

    public static void writeDebugLogs(boolean writeDebugLogs) {
        debug = writeDebugLogs;
    }

    public static void v(String msg) {
        if (debug) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, msg);
    }
}
