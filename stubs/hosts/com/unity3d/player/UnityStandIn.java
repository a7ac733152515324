// Stand-in for Unity: Robolectric launches UnityPlayerActivity, the game's server stand-in behind it, and each line of
// standard input, such as "RewardAdShow 1 3 2", calls the activity's public method of that name. What reaches Unity
// and the log is printed. -Dunity=... is Unity's command line.
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityStandIn {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        useGameServer(GameServer.start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class);
        String commandLine = System.getProperty("unity");
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class, commandLine == null ? intent
                : intent.putExtra("unity", commandLine)).setup().get();
        settle(activity);
        play(activity, new BufferedReader(new InputStreamReader(System.in)).lines()::iterator);
    }

    /** Calls the activity's methods, a line each, and settles after each. */
    static void play(Activity activity, Iterable<String> lines) throws Exception {
        for (String line : lines) {
            System.out.println("> " + line);
            call(activity, line.trim().split("\\s+"));
            settle(activity);
        }
    }

    /** The app reaches the server as its HTTP proxy, with the SDK config in test mode. */
    static void useGameServer(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("qfq.test", "true");
    }

    private static void call(Object target, String[] words) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                }
                method.invoke(target, args);
                return;
            }
        }
        System.out.println("no method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    /** Runs the main looper, 900 ms a round, until no request is in flight; launches what the activity started. */
    static void settle(Activity activity) throws Exception {
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
            for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                System.out.println("started " + started.intent.getComponent().getClassName() + " " + started.intent.getExtras());
                Activity next = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), started.intent).setup().get();
                if (started.requestCode >= 0) {
                    shadowOf(activity).receiveResult(started.intent, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
                }
            }
            Thread.sleep(5);
        } while (requestInFlight() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static boolean requestInFlight() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("QfqHttpUtil"));
    }
}
