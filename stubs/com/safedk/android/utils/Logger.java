/* Stand-in for SafeDK's Logger (not served here): the app's instrumented calls write to the Android log. */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
