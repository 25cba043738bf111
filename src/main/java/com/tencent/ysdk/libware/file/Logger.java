/*
 * Forwards to android.util.Log. The one-argument debug and warn use the tag "YSDK", while error
 * always needs an explicit tag.
 */
package com.tencent.ysdk.libware.file;

import android.util.Log;

public class Logger {
    private static final String DEFAULT_TAG = "YSDK";

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String msg) {
        warn(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
