// Stand-in for the Unity-side SDK library's splash screen, which would show a splash ad.
package vip.qfq.lib_unity.splash;

import android.app.Activity;

public class SplashActivity extends Activity {
}
