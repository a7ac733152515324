// Stand-in for the ad SDK's interstitial: it shows, then is dismissed; no ad code is an error.
package com.tik.sdk.tool;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.tik.sdk.tool.model.QfqAdSlot;

public class l {
    private final QfqAdSlot slot;

    l(QfqAdSlot slot) {
        this.slot = slot;
    }

    public void a(ViewGroup container, a_2 listener) {
        if (TextUtils.isEmpty(slot.adCode)) {
            listener.onError(1, "no ad code");
            return;
        }
        Log.i("QfqAd", "interstitial " + slot.adCode + " type " + slot.interactionType);
        listener.onAdShow();
        listener.onDismiss();
    }

    public interface a_2 {
        void onAdClicked();

        void onAdShow();

        void onDismiss();

        void onError(int errCode, String errMsg);
    }
}
