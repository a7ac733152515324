// Stand-in for the ad SDK's reward video: it shows, then closes with its ad code as extra; no ad code is an error.
package com.tik.sdk.tool;

import android.text.TextUtils;
import android.util.Log;

import com.tik.sdk.tool.model.QfqAdSlot;

public class p {
    private final QfqAdSlot slot;

    p(QfqAdSlot slot) {
        this.slot = slot;
    }

    public void a(a_2 listener) {
        if (TextUtils.isEmpty(slot.adCode)) {
            listener.onError(1, "no ad code", null, slot.adCode);
            return;
        }
        Log.i("QfqAd", "reward video " + slot.adCode);
        listener.onAdShow();
        listener.onAdClose(slot.adCode);
    }

    public interface a_2 {
        void onRewardVerify();

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose(String extra);

        void onSkippedVideo();

        void onDownloadFinished();

        void onDownloadFailed(int code, String msg);

        void onInstalled();

        void onError(int errCode, String errMsg, String appCode, String adCode);
    }
}
