// Stand-in for the ad SDK's reward video unit that owns template downloads.
package com.mbridge.msdk.reward.adapter;

import android.content.Context;
import android.webkit.WebView;

public class RewardOwner {
    public Context context;
    public String unitId;
    public String adUnitId;
    public String placementId;
    public WebView webView;
    public c_2.a_2 listener;
}
