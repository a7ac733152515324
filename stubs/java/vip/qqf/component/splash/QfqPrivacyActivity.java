// Stand-in for the component SDK's privacy screen: when shown it records that and answers RESULT_OK, as a user who agrees.
package vip.qqf.component.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class QfqPrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs(this).edit().putBoolean("shown", true).apply();
        setResult(RESULT_OK);
        finish();
    }

    public static boolean hasShow(Context context) {
        return prefs(context).getBoolean("shown", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("qfq_privacy", MODE_PRIVATE);
    }
}
