// Stand-in for the ad SDK's H5 resource downloader: the local address a downloaded H5 resource has for its URL.
package com.mbridge.msdk.foundation.download.download;

public class H5DownLoadManager {
    private static final H5DownLoadManager INSTANCE = new H5DownLoadManager();

    public static H5DownLoadManager getInstance() {
        return INSTANCE;
    }

    public String getH5ResAddress(String url) {
        return url == null ? null : "file:///h5/" + url.substring(url.lastIndexOf('/') + 1);
    }
}
