package com.unity3d.player;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Messages to the game: every call goes to the one game object that listens for them.
 */
public class Util {
    private static final String GAME_OBJECT = "GameManager";

    public static void SendMessage(String method, String msg) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, msg);
    }

    /** {"key":"value"}, escaped as JSON. */
    public static String GetJsonStr(String key, String value) {
        return new JSONObject(Collections.singletonMap(key, value)).toString();
    }
}
