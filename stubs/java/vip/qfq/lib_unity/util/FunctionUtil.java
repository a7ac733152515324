// Stand-in for the Unity-side SDK library's throttle; it hands on to the component SDK's.
package vip.qfq.lib_unity.util;

import vip.qqf.common.utils.QfqFunctionUtil;

public class FunctionUtil {

    public static void throttle(Object owner, Runnable task, long interval) {
        QfqFunctionUtil.throttle(owner, task, interval);
    }
}
