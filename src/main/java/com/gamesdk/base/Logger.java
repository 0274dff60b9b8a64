/*
 * debug is false by default, so nothing appears until a caller sets it. The tag is passed to Log
 * unchanged.
 */
package com.gamesdk.base;

import android.util.Log;

/**
 * The shell's log. Lines are written only while debug is on.
 */
public final class Logger {
    public static boolean debug;

    private Logger() {
    }

    /**
     * A line with an exception is written as an error with the exception's stack trace.
     */
    public static void log(String tag, String msg, Exception e) {
        if (!debug) {
            return;
        }
        if (e == null) {
            Log.i(tag, msg);
        } else {
            Log.e(tag, msg, e);
        }
    }
}
