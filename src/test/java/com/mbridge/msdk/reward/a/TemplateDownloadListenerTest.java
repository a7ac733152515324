/*
 * Checks that a download queued on the main looper reads the campaign when it runs, not when it is
 * queued. The fields are changed between download() and idling the looper, and the reward
 * adapter's log line must show the new values.
 */
package com.mbridge.msdk.reward.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadListenerTest {

    @Test
    public void adapterGetsTheTemplateAndTheCampaignAsItStandsWhenTheDownloadRuns() {
        CampaignEx campaign = new CampaignEx();
        campaign.requestIdNotice = "queued";
        List<String> results = new ArrayList<>();
        TemplateDownloadExample.listener(campaign, (templateName, success) -> results.add(templateName + " " + success))
                .download("reward_template", "https://cdn.example/t.html", "/data/t.html");
        // Set after download() returned but before the looper runs, so "request run" and the mof
        // URL in the log prove the runnable reads the campaign late.
        campaign.requestIdNotice = "run";
        campaign.mof_template_url = "https://cdn.example/mof/m.zip";
        // Runs the posted DownloadTemplateRunnable; nothing is logged before this.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("reward_template for unit/ad-unit/placement, request run, https://cdn.example/t.html at /data/t.html"
                        + " and /data/t.html, mof https://cdn.example/mof/m.zip at file:///h5/m.zip,"
                        + " campaign from https://ads.example/campaigns",
                ShadowLog.getLogsForTag("RewardAdapter").get(0).msg);
        // The adapter answers true, and DownloadResultCallback passes that to owner.listener.
        assertEquals(List.of("reward_template true"), results);
    }
}
