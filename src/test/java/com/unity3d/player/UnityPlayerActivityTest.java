/*
 * Robolectric tests that drive UnityPlayerActivity the way UnityStandIn does, with GameServer
 * behind an HTTP proxy. The server echoes each route's path and parameters, so each message to
 * Unity shows which route and parameters an activity method used. They cover initialising only
 * after the privacy screen agrees, FLAG_SECURE, splash and crash reporting, server routes, ad
 * callbacks and throttles, and test-mode hosts. The tests share system properties, the default
 * uncaught-exception handler and the SDK singleton, which setUp resets.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import vip.qfq.lib_unity.splash.SplashActivity;
import vip.qqf.component.splash.QfqPrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * The two LogUtil lines expected once initialisation has run; an empty log means the app never
     * initialised.
     */
    private static final String CACHED = "[cache full-screen video abc, cache reward video abc]";
    private static int serverPort;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; setUp points the proxy at it before each test, and the tests
        // at 345 and 443 point it elsewhere after that.
        serverPort = GameServer.start();
    }

    @Before
    public void setUp() throws Exception {
        UnityStandIn.useGameServer(serverPort);
        // each test is a new process, whose SDK is not initialised
        Field sdk = vip.qqf.component.sdk.a_2.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        // With the singleton cleared, d_2 hands out null ads until the activity initialises the
        // SDK again, so ads cannot show before the privacy screen answers.
        sdk.set(null, null);
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class);
    }

    /** Launches as UnityStandIn does (the privacy screen agrees), then plays the calls. */
    private static UnityPlayerActivity play(String... calls) throws Exception {
        // settle launches the privacy screen the activity started and feeds its result back, so
        // the calls run after initialising.
        UnityPlayerActivity activity = create(intent());
        UnityStandIn.settle(activity);
        UnityStandIn.play(activity, List.of(calls));
        return activity;
    }

    private static UnityPlayerActivity create(Intent intent) {
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList()).toString();
    }

    /** What reached Unity, each as "method message", with JSON's quotes written ' and its \/ written /. */
    private static String sent() {
        // Keeps only messages to GameManager and drops that prefix, e.g. GetSlider
        // {"path":"\/Withdraw\/MinWithDraw","model":{}} becomes GetSlider
        // {'path':'/Withdraw/MinWithDraw','model':{}}.
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).filter(msg -> msg.startsWith("GameManager."))
                .collect(Collectors.toList()).toString().replace("GameManager.", "").replace("\\/", "/").replace('"', '\'');
    }

    @Test
    public void launchAfterThePrivacyScreenWasShownInitialisesAtOnce() {
        // A privacy screen already shown once counts as agreed, so the activity initialises in its
        // own setup and starts nothing for a result.
        Robolectric.setupActivity(QfqPrivacyActivity.class);
        UnityPlayerActivity activity = create(intent());
        assertNull(activity.getIntent().getStringExtra("unity"));
        assertEquals("[registered " + activity.getUnityPlayer() + "]", logs("QfqComponent"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(CACHED, logs("LogUtil"));
    }

    @Test
    public void firstLaunchInitialisesWhenThePrivacyScreenAgrees() {
        UnityPlayerActivity activity = create(intent().putExtra("unity", "-force-gles"));
        IntentForResult privacy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QfqPrivacyActivity.class.getName(), privacy.intent.getComponent().getClassName());
        // LogUtil stays empty until the result arrives, so nothing is cached before the user
        // agrees.
        assertEquals(70, privacy.requestCode);
        assertEquals("[]", logs("LogUtil"));
        shadowOf(activity).receiveResult(privacy.intent, Activity.RESULT_OK, null);
        // Unity's command line in the "unity" extra survives the privacy round trip.
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        assertEquals(CACHED, logs("LogUtil"));
    }

    @Test
    public void cancellingThePrivacyScreenFinishesWithoutInitialising() {
        UnityPlayerActivity activity = create(intent());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // QfqSdk logs nothing, so a cancel never starts initialising.
        assertTrue(activity.isFinishing());
        assertEquals("[]", logs("QfqSdk"));
    }

    @Test
    public void clearingFlagSecureSetsItAgain() throws Exception {
        UnityPlayerActivity activity = play();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Read straight after clearFlags with no looper run, so the flag has to come back at once.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void startSplashStartsTheSplashAndInstallsCrashReporting() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before play so that UnityCrashUtil.init keeps this one as the handler it hands
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        UnityPlayerActivity activity = play();
        activity.startSplash();
        // The splash is read only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("splash", splash.getStringExtra("code"));

        RuntimeException crash = new RuntimeException();
        // The crash is logged with its throwable under UnityCrashUtil and then reaches the earlier
        // handler exactly once.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, ShadowLog.getLogsForTag("UnityCrashUtil").get(0).throwable);
        assertEquals(List.of(crash), handedOn);
    }

    @Test
    public void getMoneyListOpensWeChatBindingWhenTheModelLacksWeChatInfo() throws Exception {
        play("GetMoneyList");
        // The echoed model is empty, so it has no WeChat info.
        assertEquals("[GetMoneyList {'path':'/Withdraw/WithdrawList','model':{}}]", sent());
        // The binding page carries the token from g.a(), giving "a=1&_token=user-token".
        assertEquals("[open mini program YOUR_MINI_PROGRAM_ID pages/xnkad2/a?a=1&_token=user-token]", logs("WeChat"));
    }

    @Test
    public void getMoneyListWithoutAModelOpensNoBinding() throws Exception {
        // A second server that answers "{}" on every path, so the reply has no model at all.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Length 2 is the byte count of "{}".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        UnityStandIn.useGameServer(server.getAddress().getPort());
        play("GetMoneyList");
        // Safe to stop here because play settled until the request thread was gone.
        server.stop(0);
        assertEquals("[GetMoneyList {}]", sent());
        assertEquals("[]", logs("WeChat"));
    }

    @Test
    public void getRealMoneySendsCoinAndAdditional() throws Exception {
        play("GetRealMoney 2 5");
        // Both arguments reach the server as strings. GameServer keeps the model in a TreeMap, so
        // 'additional' sorts before 'coin' whatever order they were sent in.
        assertEquals("[GetMoneyResult {'path':'/Withdraw/Withdraw','model':{'additional':'5','coin':'2'}}]", sent());
    }

    @Test
    public void getSlider() throws Exception {
        play("GetSlider");
        assertEquals("[GetUserSlider {'path':'/Withdraw/MinWithDraw','model':{}}]", sent());
    }

    @Test
    public void sendLevelReportsTheLevelAndNothingReachesUnity() throws Exception {
        play("SendLevel 7");
        assertEquals("[]", sent());
        // Literal backslashes are doubled in Java: the log holds \/ as JSONObject writes slashes.
        assertTrue(logs("LogUtil").contains("{\"path\":\"\\/api\\/crush\\/customs-pass\",\"model\":{\"customspass\":\"7\"}}"));
    }

    @Test
    public void freeCoinsAskForTypeThreeAndTheClickForTypeTwo() throws Exception {
        play("GetFreeCoin", "GetFreeCoinClick");
        // Both calls use the same route and differ only in type, 3 for the coin and 2 for the
        // click.
        assertEquals("[GetAdFreeCoin {'path':'/api/crush/award-coin','model':{'type':'3'}}, "
                + "GetAdFreeCoinClick {'path':'/api/crush/award-coin','model':{'type':'2'}}]", sent());
    }

    @Test
    public void getLuckTimes() throws Exception {
        play("GetLuckTimes");
        assertEquals("[GetUserLuckTimes {'path':'/api/crush/index','model':{}}]", sent());
    }

    @Test
    public void rewardVideoClosesWithTheAwardForItsAdCodeAndOtherCodesUseTheDefaultAd() throws Exception {
        // Ad code "3" maps to topbox_reward, and the unknown "9" falls back to qfq_reward_ad.
        play("RewardAdShow 1 3 2", "RewardAdShow 1 9 2");
        assertEquals("[reward video topbox_reward, reward video qfq_reward_ad]", logs("QfqAd"));
        // Only the first reply is checked: type 2 for a reward video.
        assertTrue(sent().startsWith("[GetAdReward {'path':'/api/crush/award-coin','model':{'adCode':'topbox_reward','adtype':'4','tabc':'1','type':'2'}}"));
    }

    @Test
    public void rewardAdShowClearsTheBusyFlagWithoutAnAdOrARequest() throws Exception {
        // the first call runs before the privacy screen answers; a first argument "3" requests nothing
        UnityPlayerActivity activity = create(intent());
        // Trace: call 1 shows no ad because the SDK is not initialised yet, but it clears the busy
        // flag. Call 2 shows ad 1. Call 3 requests nothing. Call 4 shows ad 2.
        UnityStandIn.play(activity, List.of("RewardAdShow 1 3 2", "RewardAdShow 1 3 2", "RewardAdShow 3 3 2", "RewardAdShow 1 3 2"));
        activity.RewardAdShow("1", "3", 2);
        // idle, not settle, so little time passes and the next call falls inside the throttle
        // window. The call before it shows ad 3, and the play at 407 shows ad 4.
        shadowOf(Looper.getMainLooper()).idle();
        activity.RewardAdShow("1", "3", 2); // the throttle drops it
        UnityStandIn.settle(activity);
        UnityStandIn.play(activity, List.of("RewardAdShow 1 3 2"));
        assertEquals(4, ShadowLog.getLogsForTag("QfqAd").size());
    }

    @Test
    public void fullScreenVideoClosesWithItsCodeAndRookieFullAlsoAwardsTypeFour() throws Exception {
        UnityPlayerActivity activity = play("RewardAdShow 2 rookie_full 0", "RewardAdShow 2 level_full 0");
        activity.RewardAdShow("2", "", 0);
        UnityStandIn.settle(activity);
        // rookie_full both closes and awards type 4; level_full only closes; an empty ad code
        // makes the full-screen video fail with "no ad code".
        assertEquals("[GetAdReward {'RewardAd':'rookie_full'}, "
                + "GetAdReward {'path':'/api/crush/award-coin','model':{'adCode':'rookie_full','adtype':'4','tabc':'1','type':'4'}}, "
                + "GetAdReward {'RewardAd':'level_full'}, AdLoadFailed {'RewardAd':'no ad code'}]", sent());
    }

    @Test
    public void loadInteractionShowsAnInterstitialAtMostOncePer800Ms() throws Exception {
        UnityPlayerActivity activity = play();
        activity.loadInteraction("keep_interaction", 1);
        // Dropped because it comes within 800 ms of the first call.
        activity.loadInteraction("keep_interaction", 1);
        UnityStandIn.settle(activity);
        // Shown, because settle idles the looper 900 ms a round, which is more than the 800 ms
        // window.
        activity.loadInteraction("keep_interaction", 1);
        UnityStandIn.settle(activity);
        assertEquals("[interstitial keep_interaction type 1, interstitial keep_interaction type 1]", logs("QfqAd"));
    }

    @Test
    public void serverHostsFollowTheSdkTestMode() {
        assertEquals(List.of("https://nb-test.example", "http://beta-service.example", "http://beta-app.example"),
                List.of(ApiAddress.nb(), ApiAddress.nbV2(), ApiAddress.nb4()));
        // Hosts are read on each call. setUp sets qfq.test back to true before the next test.
        System.setProperty("qfq.test", "false");
        assertEquals(List.of("https://nb.example", "https://nb.example/v2", "https://nb4.example"),
                List.of(ApiAddress.nb(), ApiAddress.nbV2(), ApiAddress.nb4()));
    }

    @Test
    public void aServerFailureIsLoggedAndNothingReachesUnity() throws Exception {
        // The socket is bound and then closed, so nothing listens on its port and the request
        // fails with an IOException.
        try (ServerSocket closed = new ServerSocket(0)) {
            UnityStandIn.useGameServer(closed.getLocalPort());
        }
        play("GetLuckTimes");
        assertEquals("[]", sent());
        // The error callback logs to LogUtil and sends nothing to Unity.
        assertTrue(logs("LogUtil").contains("http error:"));
    }
}
