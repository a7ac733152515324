// Stand-in for the ad SDK's campaign: the state the template download reads.
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    public String requestIdNotice;
    public String mof_template_url;

    public String getRequestIdNotice() {
        return requestIdNotice;
    }

    public String getMof_template_url() {
        return mof_template_url;
    }
}
