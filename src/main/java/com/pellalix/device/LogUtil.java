/*
 * Static passthroughs to android.util.Log that hand on tag and message unchanged; trace logs at
 * verbose level, not debug.
 */
package com.pellalix.device;

import android.util.Log;

/**
 * Writes to Android's log at error, info and verbose level.
 */
public class LogUtil {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }

}
