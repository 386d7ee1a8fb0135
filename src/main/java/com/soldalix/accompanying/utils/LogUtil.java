/*
 * Wraps Log.i and Log.e so every message from these helpers appears under the single tag below.
 */
package com.soldalix.accompanying.utils;

import android.util.Log;

/**
 * Log output under one tag.
 */
public class LogUtil {

    private static final String TAG = "Accompanying";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
