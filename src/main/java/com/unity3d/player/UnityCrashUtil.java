package com.unity3d.player;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting: an uncaught crash is logged with its stack trace, then handed on to the handler that was
 * installed before.
 */
public class UnityCrashUtil {

    public static void init(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("UnityCrashUtil", "crash in " + thread.getName(), e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
