// Stand-in for the Unity-side SDK library's base activity: makes the Unity player, then asks for the privacy screen.
package vip.qfq.lib_unity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import vip.qqf.component.splash.QfqPrivacyActivity;

public class BaseUnityActivity extends Activity {
    private UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        onMainActivityCreate(savedInstanceState);
        if (!QfqPrivacyActivity.hasShow(this)) {
            startActivityForResult(new Intent(this, QfqPrivacyActivity.class), 70);
        }
    }

    protected void onMainActivityCreate(Bundle savedInstanceState) {
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }
}
