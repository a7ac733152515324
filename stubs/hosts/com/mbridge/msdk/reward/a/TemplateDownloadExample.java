// Example of the ad SDK's part in the reward template download: it makes an owner and a campaign, asks
// TemplateDownloadListener for one template, and prints what the reward adapter received and the result.
package com.mbridge.msdk.reward.a;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.reward.adapter.RewardOwner;
import com.mbridge.msdk.reward.adapter.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadExample {

    @Test
    public void downloadTemplate() {
        ShadowLog.stream = System.out;
        CampaignEx campaign = new CampaignEx();
        campaign.requestIdNotice = "request-1";
        campaign.mof_template_url = "https://cdn.example/mof/template.zip";
        listener(campaign, (templateName, success) -> System.out.println("result: " + templateName + " " + success))
                .download("reward_template", "https://cdn.example/reward/template.html", "/data/reward/template.html");
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TemplateDownloadListener listener(CampaignEx campaign, c_2.a_2 resultListener) {
        RewardOwner owner = new RewardOwner();
        owner.context = RuntimeEnvironment.getApplication();
        owner.unitId = "unit";
        owner.adUnitId = "ad-unit";
        owner.placementId = "placement";
        owner.listener = resultListener;
        return new TemplateDownloadListener(owner, campaign, "https://ads.example/campaigns");
    }
}
