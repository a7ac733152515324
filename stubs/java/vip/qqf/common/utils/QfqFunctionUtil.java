// Stand-in for the component SDK's throttle: a task runs unless the same owner's same task ran under the interval ago.
package vip.qqf.common.utils;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QfqFunctionUtil {
    private static final Map<List<Object>, Long> LAST_RUN = new HashMap<>();

    public static synchronized void throttle(Object owner, Runnable task, long interval) {
        List<Object> key = Arrays.asList(owner, task.getClass());
        Long last = LAST_RUN.get(key);
        long now = SystemClock.uptimeMillis();
        if (last != null && now - last < interval) {
            return;
        }
        LAST_RUN.put(key, now);
        task.run();
    }
}
