// Stand-in for the Unity-side SDK library's ad cache: it logs what it is asked to cache.
package vip.qfq.lib_unity;

import vip.qfq.lib_unity.util.LogUtil;

public class UnityManager {
    private static final UnityManager INSTANCE = new UnityManager();

    public static UnityManager getInstance() {
        return INSTANCE;
    }

    public void cacheFullScreenVideo(String code) {
        LogUtil.i("cache full-screen video " + code);
    }

    public void cacheVideo(String code) {
        LogUtil.i("cache reward video " + code);
    }

    public void cacheInteraction(String code) {
        LogUtil.i("cache interstitial " + code);
    }
}
