// Stand-in for the component SDK's entry point: initialisation and its result, the config, the WeChat app id.
package vip.qqf.component.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static a_2 instance;
    private final List<InitListener> listeners = new ArrayList<>();
    private boolean initialised;

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(Context context) {
        initialised = true;
        Log.i("QfqSdk", "initialised");
        for (InitListener listener : listeners) {
            listener.onResult(true);
        }
    }

    public void a(InitListener listener) {
        listeners.add(listener);
        if (initialised) {
            listener.onResult(true);
        }
    }

    public boolean isInitialised() {
        return initialised;
    }

    public Config c() {
        return new Config();
    }

    public String f(Context context) {
        return "wx_app_id";
    }

    public interface InitListener {
        void onResult(boolean success);
    }

    public static class Config {
        public boolean d() {
            return Boolean.getBoolean("qfq.test");
        }
    }
}
