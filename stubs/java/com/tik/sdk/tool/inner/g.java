// Stand-in for the ad SDK's WeChat and sign-in helper: opens a mini program page (logged) and gives the user's token.
package com.tik.sdk.tool.inner;

import android.util.Log;

public class g {

    public static void a(String miniProgramId, String path) {
        Log.i("WeChat", "open mini program " + miniProgramId + " " + path);
    }

    public static String a() {
        return "user-token";
    }
}
