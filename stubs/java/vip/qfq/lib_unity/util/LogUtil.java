// Stand-in for the Unity-side SDK library's logger.
package vip.qfq.lib_unity.util;

import android.util.Log;

public class LogUtil {

    public static void i(String msg) {
        Log.i("LogUtil", msg);
    }

    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }
}
