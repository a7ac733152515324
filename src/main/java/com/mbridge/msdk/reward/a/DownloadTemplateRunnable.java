/*
 * Bundles a template download request into a Runnable. The constructor stores the listener,
 * template name, request URL and local path, and run later passes them, with the listener's owner
 * and campaign data, to c_2.a().a along with a result callback built around this runnable.
 */
package com.mbridge.msdk.reward.a;

import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.reward.adapter.c_2;

final class DownloadTemplateRunnable implements Runnable {
    final TemplateDownloadListener parent;
    final String templateName;
    final String requestUrl;
    final String localPath;

    DownloadTemplateRunnable(TemplateDownloadListener parent, String templateName, String requestUrl, String localPath) {
        this.parent = parent;
        this.templateName = templateName;
        this.requestUrl = requestUrl;
        this.localPath = localPath;
    }

    @Override
    public final void run() {
        // The H5 resource address is looked up from the campaign's template URL each time run
        // executes, not at construction. localPath fills two argument positions.
        c_2.a().a(parent.owner.context, parent.owner.unitId, parent.owner.adUnitId, parent.owner.placementId,
                templateName, parent.campaign.getRequestIdNotice(), requestUrl, localPath,
                parent.campaign.getMof_template_url(), parent.owner.webView, parent.campaign,
                parent.requestUrl, H5DownLoadManager.getInstance().getH5ResAddress(parent.campaign.getMof_template_url()),
                localPath, parent.owner.listener, new DownloadResultCallback(this), true);
    }
}
