/*
 * Unity host activity that serves calls from the Unity side by sending HTTP requests and loading
 * reward, full-screen and interstitial ads, then passes results back with Util.SendMessage under
 * fixed message names. The single loadingVideo flag ties RewardAdShow to the ad callbacks: the
 * flag is set before a request and cleared by show, close, skip, error or failed ad creation.
 * mHandler moves splash, WeChat binding, ad and some HTTP work onto the main thread. SDK
 * initialization depends on the privacy screen having been shown, or on request code 70 returning
 * RESULT_OK.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.tik.sdk.tool.j_2;
import com.tik.sdk.tool.model.QfqAdSlot;

import java.util.Locale;

import org.json.JSONObject;

import vip.qfq.lib_unity.UnityManager;
import vip.qfq.lib_unity.base.BaseUnityActivity;
import vip.qfq.lib_unity.splash.SplashActivity;
import vip.qfq.lib_unity.util.FunctionUtil;
import vip.qfq.lib_unity.util.LogUtil;
import vip.qqf.common.utils.QfqFunctionUtil;
import vip.qqf.component.splash.QfqPrivacyActivity;

public class UnityPlayerActivity extends BaseUnityActivity {

    /**
     * True from an ad request's start until an ad callback or failed ad creation resets it.
     */
    private boolean loadingVideo;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread even when the public
     * methods are invoked from another thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "unity" extra is rewritten before super.onCreate so the base class reads the
        // processed arguments; the default hook returns its input, so a missing extra stays null.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onMainActivityCreate(Bundle savedInstanceState) {
        super.onMainActivityCreate(savedInstanceState);
        // SDK init runs here only if the privacy screen was already shown; otherwise initQfqSdk is
        // reached from onActivityResult when request code 70 returns RESULT_OK.
        if (QfqPrivacyActivity.hasShow(this)) {
            initQfqSdk();
        }
        vip.qqf.component.util.h.a(getUnityPlayer());

        // The callback receives a success flag; only when it is true are the full-screen and
        // reward videos for code "abc" cached ahead of use.
        vip.qqf.component.sdk.a_2.a().a(success -> {
            if (!success) {
                return;
            }
            UnityManager.getInstance().cacheFullScreenVideo("abc");
            UnityManager.getInstance().cacheVideo("abc");
        });
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        super.onWindowAttributesChanged(attrs);
        // The bit test adds FLAG_SECURE to the passed params object whenever it is clear; this
        // happens after super has handled the change.
        if ((attrs.flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        }
    }

    private void initQfqSdk() {
        vip.qqf.component.sdk.a_2.a().a(getApplication());
    }

    public void startSplash() {
        // The splash launch is posted to the main thread, while the crash helper below is
        // initialized right away on the calling thread, so it may run before the splash starts.
        mHandler.post(() -> {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("code", "splash");
            startActivity(intent);
        });
        UnityCrashUtil.init(getApplicationContext());
    }

    /**
     * isPost picks POST or GET; both branches send the same four parameters to the nb4 host plus
     * router. A success forwards the whole response JSON to Unity as "GetAdReward", and an error
     * is only logged. For example, a reward-ad close calls (true, "/api/crush/award-coin", extra,
     * 1, 4, type), so the ad close extra string travels as adCode.
     */
    private void interADServiceForUnity(boolean isPost, String router, String adCode, int tabc, int adType, int type) {
        if (isPost) {
            QfqHttpUtil.post(ApiAddress.nb4(), router)
                    .params("adCode", adCode)
                    .params("tabc", tabc)
                    .params("adtype", adType)
                    .params("type", type)
                    .send(new com.tik.sdk.tool.inner.e.a_2() {

                        @Override
                        public void onErrorResponse(String errorMsg) {
                            LogUtil.e("http error:\n" +
                                    "/" + ApiAddress.nb4() + router + "\n" + errorMsg);
                        }

                        @Override
                        public void onResponse(JSONObject json) {
                            String jsonStr = json.toString();
                            // Unity gets the raw response string; no field is checked on this
                            // side.
                            Util.SendMessage("GetAdReward", jsonStr);
                            LogUtil.i(jsonStr);
                        }
                    });
        } else {
            QfqHttpUtil.get(ApiAddress.nb4(), router)
                    .params("adCode", adCode)
                    .params("tabc", tabc)
                    .params("adtype", adType)
                    .params("type", type)
                    .send(new com.tik.sdk.tool.inner.e.a_2() {

                        @Override
                        public void onErrorResponse(String errorMsg) {
                            LogUtil.e("http error:\n" +
                                    "/" + ApiAddress.nb4() + router + "\n" + errorMsg);
                        }

                        @Override
                        public void onResponse(JSONObject json) {
                            String jsonStr = json.toString();
                            Util.SendMessage("GetAdReward", jsonStr);
                            LogUtil.i(jsonStr);
                        }
                    });
        }

    }

    /**
     * Fetches the withdraw list from the nbV2 host and forwards the full response to Unity as
     * "GetMoneyList", after the WeChat check below.
     */
    public void GetMoneyList() {
        QfqHttpUtil.get(ApiAddress.nbV2(), "/Withdraw/WithdrawList").send(new com.tik.sdk.tool.inner.e.a_2() {

            @Override
            public void onResponse(JSONObject json) {

                // Prompt WeChat binding when the account has no WeChat info yet
                JSONObject model = json.optJSONObject("model");
                // A response without a "model" object skips the prompt; a "wechatInfo" value that
                // is absent or not a JSON object counts as missing and triggers it.
                if (model != null && model.optJSONObject("wechatInfo") == null) {
                    bindWeChat();
                }

                String jsonStr = json.toString();
                Util.SendMessage("GetMoneyList", jsonStr);
                LogUtil.i(jsonStr);
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                LogUtil.e("http error:\n" + ApiAddress.nbV2() + "Withdraw/WithdrawList\n" + errorMsg);
            }
        });
    }

    public void GetRealMoney(int index, int customsPass) {
        // index is sent as "coin" and customsPass as "additional". The reply reaches Unity as
        // "GetMoneyResult".
        QfqHttpUtil.get(ApiAddress.nbV2(), "/Withdraw/Withdraw")
                .params("coin", index)
                .params("additional", customsPass)
                .send(new com.tik.sdk.tool.inner.e.a_2() {
                    @Override
                    public void onResponse(JSONObject json) {
                        // The server reply is forwarded unchanged; nothing here checks whether the
                        // withdrawal succeeded.
                        String jsonStr = json.toString();
                        Util.SendMessage("GetMoneyResult", jsonStr);
                        LogUtil.i(jsonStr);
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                        LogUtil.e("http error:\n" +
                                "/" + ApiAddress.nbV2() + "Withdraw/Withdraw\n" + errorMsg);
                    }
                });
    }

    /**
     * Runs on the main thread and stops when the com.tik.sdk wx call returns null. Otherwise it
     * passes an id and a path whose _token query parameter is filled from
     * com.tik.sdk.tool.inner.g.a().
     */
    private void bindWeChat() {
        mHandler.post(() -> {
            if (vip.qqf.component.wx.a_2.b(UnityPlayerActivity.this,
                    vip.qqf.component.sdk.a_2.a().f(UnityPlayerActivity.this)) == null) {
                return;
            }
            com.tik.sdk.tool.inner.g.a("YOUR_MINI_PROGRAM_ID", String.format(Locale.getDefault(),
                    "pages/xnkad2/a?a=1&_token=%s", com.tik.sdk.tool.inner.g.a()));
        });
    }

    /**
     * Maps the digit code to an ad code, e.g. "3" gives "topbox_reward"; any value outside "1" to
     * "8" keeps the default "qfq_reward_ad". The type argument is carried through only to the
     * award request made on close.
     */
    private void requestAndShowRewardVideo(String code, int type) {
        Log.i("requestAndShowRewardVideo", "reward:" + Thread.currentThread().getName());
        String adCode = "qfq_reward_ad";
        switch (code) {
            case "1":
                adCode = "red1_reward";
                break;
            case "2":
                adCode = "red2_reward";
                break;
            case "3":
                adCode = "topbox_reward";
                break;
            case "4":
                adCode = "rollbox_reward";
                break;
            case "5":
                adCode = "pass_reward";
                break;
            case "6":
                adCode = "new_reward";
                break;
            case "7":
                adCode = "chess_reward";
                break;
            case "8":
                adCode = "luckypan_reward";
                break;
        }
        Log.e("onShowRewardVideo", "requestAndShowRewardVideo");
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(adCode)
                .adViewAcceptedSize(1080, 1920)
                .userId("xxx_userId")
                .build();
        com.tik.sdk.tool.p rewardVideoAd = com.tik.sdk.tool.d_2.a().d(adSlot, UnityPlayerActivity.this);
        // A null ad means creation failed and no callback will ever reset the flag, so it is
        // cleared here; otherwise RewardAdShow would ignore every later request.
        if (rewardVideoAd == null) {
            this.loadingVideo = false;
            Log.e("onShowRewardVideo", "初始化失败");
            return;
        }

        // Show, close, skip and error clear loadingVideo. The click, download and install
        // callbacks leave it unchanged, and onRewardVerify does nothing; the reward is requested
        // from the server in onAdClose.
        rewardVideoAd.a(new com.tik.sdk.tool.p.a_2() {

            @Override
            public void onRewardVerify() {

            }

            @Override
            public void onAdShow() {
                // On show, an interaction ad with code "keep_interaction" is cached for later use.
                UnityManager.getInstance().cacheInteraction("keep_interaction");
                toast(getApplicationContext(), "onAdShow");
                loadingVideo = false;

            }

            @Override
            public void onAdVideoBarClick() {
                toast(getApplicationContext(), "onAdVideoBarClick");
            }

            @Override
            public void onAdClose(String extra) {
                toast(getApplicationContext(), "onAdClose");
                // Close triggers the award request: route award-coin, adCode set to the close
                // extra, tabc 1, adtype 4, and the type passed from RewardAdShow. Its reply
                // reaches Unity as "GetAdReward".
                interADServiceForUnity(true, "/api/crush/award-coin", extra, 1, 4, type);
                loadingVideo = false;
            }

            @Override
            public void onSkippedVideo() {
                toast(getApplicationContext(), "onSkippedVideo");
                loadingVideo = false;
            }

            @Override
            public void onDownloadFinished() {
                toast(getApplicationContext(), "onDownloadFinished");
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                toast(getApplicationContext(), "onDownloadFailed:" + code + " " + msg);
            }

            @Override
            public void onInstalled() {
                toast(getApplicationContext(), "onInstalled");
            }

            @Override
            public void onError(int errCode, String errMsg, String appCode, String adCode) {
                loadingVideo = false;
                Log.i("LOAD_VIDEO", "onError");
                // Unity is told the load failed with a JSON string built from "RewardAd" and the
                // error message, so it can stop waiting.
                Util.SendMessage("AdLoadFailed", Util.GetJsonStr("RewardAd", errMsg));
                toast(getApplicationContext(), "onError,替补加载," + errMsg);
            }
        });
    }

    /**
     * Unlike the reward path, the code is used as the ad code directly, with no mapping.
     */
    private void requestAndShowFullVideo(String code) {
        Log.i("requestAndShowRewardVideo", "full:" + Thread.currentThread().getName());
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(code)
                .adViewAcceptedSize(1080, 1920)
                .userId("xxx_userId")
                .build();

        j_2 fullVideoAd = com.tik.sdk.tool.d_2.a().g(adSlot, UnityPlayerActivity.this);
        if (fullVideoAd == null) {
            toast(getApplicationContext(), "广告源初始化失败");
            loadingVideo = false;
            return;
        }
        fullVideoAd.a(new j_2.a_2() {

            @Override
            public void onAdShow() {
                UnityManager.getInstance().cacheInteraction("keep_interaction");
                toast(getApplicationContext(), "onAdShow");
                loadingVideo = false;
            }

            @Override
            public void onAdClose(String extra) {
                loadingVideo = false;
                toast(getApplicationContext(), "onAdClose");
                // Every full-video close sends "GetAdReward" to Unity with the close extra. For
                // "rookie_full" a second "GetAdReward" follows once the award-coin POST with type
                // 4 returns.
                Util.SendMessage("GetAdReward", Util.GetJsonStr("RewardAd", extra));
                if (code.equals("rookie_full")) {
                    interADServiceForUnity(true, "/api/crush/award-coin", extra, 1, 4, 4);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                toast(getApplicationContext(), "onAdVideoBarClick");
            }

            @Override
            public void onSkippedVideo() {
                toast(getApplicationContext(), "onSkippedVideo");
                loadingVideo = false;
            }

            @Override
            public void onError(int errCode, String msg) {
                // Clearing the flag first lets Unity retry right after it receives "AdLoadFailed".
                loadingVideo = false;
                toast(getApplicationContext(), "onError," + msg);
                Util.SendMessage("AdLoadFailed", Util.GetJsonStr("RewardAd", msg.toString()));
            }
        });
    }

    public void loadInteraction(String codeName, int type) {
        // The work goes through QfqFunctionUtil.throttle with 800 and is then posted to the main
        // thread. This path never touches loadingVideo, so interstitials do not block reward or
        // full videos.
        QfqFunctionUtil.throttle(this, () -> mHandler.post(() -> {
            QfqAdSlot qfqAdSlot = new QfqAdSlot.Builder().adCode(codeName).interactionType(type).build();

            com.tik.sdk.tool.l interstitialAd = com.tik.sdk.tool.d_2.a().f(qfqAdSlot, this);
            // A null ad is dropped silently; Unity gets no message, and all callbacks below are
            // empty.
            if (interstitialAd == null) {
                return;
            }
            interstitialAd.a(null, new com.tik.sdk.tool.l.a_2() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }), 800);
    }

    /**
     * Despite its name, this only logs the message through LogUtil.i; nothing is shown on screen.
     * A null context or an empty message is skipped.
     */
    private void toast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        LogUtil.i(msg);
    }

    /**
     * Hook for subclasses; the default passes the arguments through unchanged, including null.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    public void GetSlider() {
        // The request is posted to the main thread before it is sent; the reply reaches Unity as
        // "GetUserSlider".
        mHandler.post(() -> QfqHttpUtil.get(ApiAddress.nbV2(), "/Withdraw/MinWithDraw").send(new com.tik.sdk.tool.inner.e.a_2() {

            @Override
            public void onResponse(JSONObject json) {
                String jsonStr = json.toString();
                Util.SendMessage("GetUserSlider", jsonStr);
                LogUtil.i(jsonStr);
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                LogUtil.e("http error:\n/" + ApiAddress.nbV2() + "Withdraw/MinWithDraw\n" + errorMsg);
            }
        }));
    }

    public void SendLevel(int level) {
        // The level is sent as "customspass". The response is only logged and errors are ignored,
        // so Unity never hears back.
        mHandler.post(() -> QfqHttpUtil.get(ApiAddress.nb4(), "/api/crush/customs-pass")
                .params("customspass", level).send(new com.tik.sdk.tool.inner.e.a_2() {
                    @Override
                    public void onResponse(JSONObject json) {
                        LogUtil.i(json.toString());
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                    }
                }));
    }

    public void GetFreeCoin() {
        // Uses the same award-coin route as the ad paths, with type 3; the reply goes to Unity as
        // "GetAdFreeCoin".
        QfqHttpUtil.post(ApiAddress.nb4(), "/api/crush/award-coin")
                .params("type", 3)
                .send(new com.tik.sdk.tool.inner.e.a_2() {

                    @Override
                    public void onErrorResponse(String errorMsg) {
                        LogUtil.e("http error:\n/api/crush/award-coin\n" + errorMsg);
                        LogUtil.e("http error:\n" + "/" + ApiAddress.nb4() + "/api/crush/award-coin\n" + errorMsg);
                    }

                    @Override
                    public void onResponse(JSONObject json) {
                        String jsonStr = json.toString();
                        Util.SendMessage("GetAdFreeCoin", jsonStr);
                        LogUtil.i(jsonStr);
                    }
                });
    }

    public void GetFreeCoinClick() {
        // Same route with type 2, told apart on the Unity side by the "GetAdFreeCoinClick" message
        // name.
        QfqHttpUtil.post(ApiAddress.nb4(), "/api/crush/award-coin")
                .params("type", 2)
                .send(new com.tik.sdk.tool.inner.e.a_2() {

                    @Override
                    public void onErrorResponse(String errorMsg) {
                        LogUtil.e("http error:\n" + "/" + ApiAddress.nb4() + "/api/crush/award-coin\n" + errorMsg);
                    }

                    @Override
                    public void onResponse(JSONObject json) {
                        String jsonStr = json.toString();
                        Util.SendMessage("GetAdFreeCoinClick", jsonStr);
                        LogUtil.i(jsonStr);
                    }
                });
    }

    public void GetLuckTimes() {
        // Reads the crush index from the nb4 host and forwards it as "GetUserLuckTimes"; failures
        // are only logged.
        QfqHttpUtil.get(ApiAddress.nb4(), "/api/crush/index").send(new com.tik.sdk.tool.inner.e.a_2() {

            @Override
            public void onResponse(JSONObject json) {
                String jsonStr = json.toString();
                Util.SendMessage("GetUserLuckTimes", jsonStr);
                LogUtil.i(jsonStr);
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                LogUtil.e("http error:\n" + "/" + ApiAddress.nb4() + "/api/crush/index\n" + errorMsg);
            }
        });
    }

    /**
     * showType "1" asks for a reward video, where codeName is the digit code mapped in
     * requestAndShowRewardVideo. "2" asks for a full video, where codeName is the ad code itself.
     * Any other showType requests nothing and leaves the flag clear. The type value is used only
     * by the reward path.
     */
    public void RewardAdShow(String showType, String codeName, int type) {
        Log.i("TEST_", "RewardAdShow:" + toString());
        // loadingVideo blocks overlapping ad requests. It is set when a request starts and cleared
        // by the show, close, skip, error and null-ad paths.
        if (loadingVideo) {
            return;
        }
        mHandler.post(() -> FunctionUtil.throttle(UnityPlayerActivity.this, () -> {
            Log.i("TEST_", "request video");
            switch (showType) {
                case "1":
                    // The flag is set before the request, so the null-ad path and the callbacks
                    // can clear it.
                    this.loadingVideo = true;
                    requestAndShowRewardVideo(codeName, type);
                    break;

                case "2":
                    this.loadingVideo = true;
                    requestAndShowFullVideo(codeName);
                    break;
            }
        }, 800));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 70, RESULT_CANCELED closes the activity and RESULT_OK initializes the
        // SDK; any other result code, or any other request code, changes nothing here.
        if (requestCode == 70) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                initQfqSdk();
            }
        }
    }
}
