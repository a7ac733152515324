package com.mbridge.msdk.reward.a;

import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.reward.adapter.RewardOwner;
import com.mbridge.msdk.reward.adapter.c_2;

/**
 * Asked by the ad SDK to download a campaign's reward templates; each one is queued on the main thread as a
 * DownloadTemplateRunnable, which reads this owner's and campaign's state when it runs.
 */
public final class TemplateDownloadListener {
    final RewardOwner owner;
    final CampaignEx campaign;
    final String requestUrl;

    public TemplateDownloadListener(RewardOwner owner, CampaignEx campaign, String requestUrl) {
        this.owner = owner;
        this.campaign = campaign;
        this.requestUrl = requestUrl;
    }

    public void download(String templateName, String url, String localPath) {
        new Handler(Looper.getMainLooper()).post(new DownloadTemplateRunnable(this, templateName, url, localPath));
    }
}

/**
 * Hands the reward adapter's result for one template on to the owner's listener.
 */
final class DownloadResultCallback implements c_2.a_2 {
    private final DownloadTemplateRunnable runnable;

    DownloadResultCallback(DownloadTemplateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void a(String templateName, boolean success) {
        runnable.parent.owner.listener.a(templateName, success);
    }
}
