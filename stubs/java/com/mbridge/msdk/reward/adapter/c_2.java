// Stand-in for the ad SDK's reward adapter: it logs the template it is handed and answers through the callback.
package com.mbridge.msdk.reward.adapter;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(Context context, String unitId, String adUnitId, String placementId, String templateName,
                  String requestIdNotice, String url, String localPath, String mofTemplateUrl, WebView webView,
                  CampaignEx campaign, String requestUrl, String h5ResAddress, String localPath2, a_2 listener,
                  a_2 callback, boolean reward) {
        Log.i("RewardAdapter", templateName + " for " + unitId + "/" + adUnitId + "/" + placementId
                + ", request " + requestIdNotice + ", " + url + " at " + localPath + " and " + localPath2
                + ", mof " + mofTemplateUrl + " at " + h5ResAddress + ", campaign from " + requestUrl);
        callback.a(templateName, true);
    }

    /** The result of one template. */
    public interface a_2 {
        void a(String templateName, boolean success);
    }
}
