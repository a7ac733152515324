// Stand-in for the Unity engine's player: it only logs its command line and each message sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public UnityPlayer(Activity activity) {
        Log.i("Unity", "player started, command line: " + activity.getIntent().getStringExtra("unity"));
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
