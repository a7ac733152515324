// Stand-in for the ad SDK's full-screen video: it shows, then closes with its ad code as extra; no ad code is an error.
package com.tik.sdk.tool;

import android.text.TextUtils;
import android.util.Log;

import com.tik.sdk.tool.model.QfqAdSlot;

public class j_2 {
    private final QfqAdSlot slot;

    j_2(QfqAdSlot slot) {
        this.slot = slot;
    }

    public void a(a_2 listener) {
        if (TextUtils.isEmpty(slot.adCode)) {
            listener.onError(1, "no ad code");
            return;
        }
        Log.i("QfqAd", "full-screen video " + slot.adCode);
        listener.onAdShow();
        listener.onAdClose(slot.adCode);
    }

    public interface a_2 {
        void onAdShow();

        void onAdClose(String extra);

        void onAdVideoBarClick();

        void onSkippedVideo();

        void onError(int errCode, String msg);
    }
}
