// Stand-in for the ad SDK's ad factory: ad objects once the component SDK is initialised, null before.
package com.tik.sdk.tool;

import android.app.Activity;

import com.tik.sdk.tool.model.QfqAdSlot;

public class d_2 {
    public static d_2 a() {
        return new d_2();
    }

    public p d(QfqAdSlot slot, Activity activity) {
        return ready() ? new p(slot) : null;
    }

    public l f(QfqAdSlot slot, Activity activity) {
        return ready() ? new l(slot) : null;
    }

    public j_2 g(QfqAdSlot slot, Activity activity) {
        return ready() ? new j_2(slot) : null;
    }

    private static boolean ready() {
        return vip.qqf.component.sdk.a_2.a().isInitialised();
    }
}
