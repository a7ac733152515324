// Stand-in for the component SDK's Unity hook, which takes the Unity player it reports to.
package vip.qqf.component.util;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class h {

    public static void a(UnityPlayer unityPlayer) {
        Log.i("QfqComponent", "registered " + unityPlayer);
    }
}
