/*
 * Drives the ad adapter end to end under Robolectric. setUp clears the SDK-side singletons, builds
 * an activity, initialises SDKManager, fetches and inits the adapter and loads the app-id source,
 * then registers a callback that turns status changes, open results and clicks into "position
 * value" strings in events. Each test calls loadAD, openAD, closeAD or a lifecycle method, then
 * advances the main looper's virtual clock with idle so the ad code's timers fire. It then
 * compares the recorded event order, or log lines under the ad code's tags, with what should have
 * happened. The singletons are static and outlive a test, so setUp must reset them before anything
 * touches the SDK.
 */
package com.norneVio.vivo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.BaseAdapter;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.game.AdNativeRend;
import com.norneVio.vivo.ADAgents.VivoAdManager;
import com.norneVio.vivo.ADAgents.VivoSplashActivity;
import com.norneVio.vivo.VivoUtils.VivoADAPI;
import com.vivo.mobilead.crash.CrashInfoStore;
import com.vivo.mobilead.manager.d;
import com.vivo.mobilead.splash.tracking.SplashStageTracker;
import com.vivo.mobilead.splash.tracking.SplashTrackerManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VivoAdJobsTest {
    /**
     * A one-character id leaves the SDK uninited, as the first test shows, so this id is long
     * enough for init to accept.
     */
    private static final String APP_ID = "app-105";
    /**
     * Short names for the status codes, so expected event lists read as "position code".
     */
    private static final int LOADED = ADParam.ADItemStaus_LoadSuccess, OPENED = ADParam.ADItemStaus_Opened,
            CLOSED = ADParam.ADItemStaus_Closed;
    /**
     * Filled in callback order; tests clear it between phases so each assertion sees only what
     * followed.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private BaseAdapter adapter;
    private ADContainer container;

    @Before
    public void setUp() {
        // the singletons start again on this test's application
        VivoADAPI.instance = null;
        VivoAdManager.mInstance = null;
        CrashInfoStore.instance = null;
        // A new manager rather than null, so the splash tracking test can take the only token in
        // trackers as its own.
        SplashTrackerManager.instance = new SplashTrackerManager();
        // What the start does: application, the "vivo" adapter on the game's activity, its ad layer.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(activity.getApplication());
        adapter = ADManager.getInstance().getAdapter("vivo");
        adapter.init(activity);
        // This call is what starts the SDK; the first test counts the init log line it writes
        // here.
        adapter.loadAdSource(new ADSourceParam(APP_ID));
        // The container handed to every openAD call in the tests.
        container = ADContainer.getADContainer(activity);
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onStatusChanged(ADParam param, int status) {
                // The status is the int code, so an entry reads like "splash " + LOADED.
                events.add(param.getPositionName() + " " + status);
            }

            @Override
            public void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error) {
                // The error's string form follows the result name, giving entries such as "noCode
                // FAIL -10:ad code is null".
                events.add(param.getPositionName() + " " + result + (error == null ? "" : " " + error));
            }

            @Override
            public void onClicked(ADParam param) {
                events.add(param.getPositionName() + " clicked");
            }

            @Override
            public void onNativeLoaded(ADParam param) {
            }
        });
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms of virtual time; the ad code's delays only
        // elapse through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> logs(String tag, String part) {
        // Messages under tag that contain part, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.contains(part)).collect(Collectors.toList());
    }

    private VivoSplashActivity startedSplash() {
        // Taking the next started intent consumes it, so each call returns the splash started by
        // the latest open.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VivoSplashActivity.class.getName(), intent.getComponent().getClassName());
        // Building with that intent runs the splash activity's create and resume, which is where
        // it shows the ad.
        return Robolectric.buildActivity(VivoSplashActivity.class, intent).setup().get();
    }

    /** The close word of the full-screen ad on top of the activity. */
    private View adCloseWord() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is the full-screen ad layer added on top; its child
        // at index 1 is the close view.
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1);
    }

    @Test
    public void sdkStartsOnceWithTheAppIdAndIgnoresNoApplicationOrShortId() {
        assertSame(activity.getApplication(), d.a().f());
        // A fresh instance: init with no application, then with a one-character id, both leave it
        // uninited.
        VivoADAPI.instance = null;
        VivoADAPI.getInstance().init(null, APP_ID);
        VivoADAPI.getInstance().init(activity.getApplication(), "a");
        assertFalse(VivoADAPI.getInstance().isInited());
        adapter.loadAdSource(new ADSourceParam(APP_ID));
        // The SDK is already inited by the call before, so a different id writes no log; the
        // expected list holds exactly two lines, both with APP_ID.
        adapter.loadAdSource(new ADSourceParam("app-106"));
        assertTrue(VivoADAPI.getInstance().isInited());
        assertEquals(List.of("ad sdk init, appId=" + APP_ID, "ad sdk init, appId=" + APP_ID), logs("VivoAdManager", "init"));
    }

    @Test
    public void splashShowsUntilDismissedAndFinishes() {
        ADParam splash = new ADParam("splash", "splash", "splash", "pos-splash", 0);
        adapter.loadAD(splash);
        adapter.openAD(splash, container);
        VivoSplashActivity splashActivity = startedSplash();
        assertNull(splashActivity.getActionBar());
        // Ten milliseconds are enough to load and show; the splash is still up.
        idle(10);
        assertEquals(List.of("splash " + LOADED, "splash " + OPENED), events);
        assertFalse(splashActivity.isFinishing());
        // The splash closes itself within three seconds: only then come the second OPENED, SUCCESS
        // and CLOSED, and the activity finishes.
        idle(3000);
        assertEquals(List.of("splash " + LOADED, "splash " + OPENED, "splash " + OPENED, "splash SUCCESS", "splash " + CLOSED), events);
        assertTrue(splashActivity.isFinishing());

        // an app whose label is plain text, not a resource, gets its splash too
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.labelRes = 0;
        ADParam plain = new ADParam("plain", "splash", "splash", "pos-splash", 0);
        adapter.openAD(plain, container);
        startedSplash();
        idle(10);
        assertTrue(events.contains("plain " + OPENED));

        events.clear();
        // An empty position code still starts the splash activity, which finishes at once and
        // reports OpenFail, FAIL with code -10, then CLOSED.
        ADParam noCode = new ADParam("noCode", "splash", "splash", "", 0);
        adapter.openAD(noCode, container);
        assertTrue(startedSplash().isFinishing());
        assertEquals(List.of("noCode " + ADParam.ADItemStaus_OpenFail, "noCode FAIL -10:ad code is null", "noCode " + CLOSED), events);

        // without an ADParam the splash reports its stages to the game's analytics
        ((VivoAdapter) adapter).openSplash("pos-splash", APP_ID, null, null);
        splashActivity = startedSplash();
        // Three seconds of showing plus a margin.
        idle(3010);
        assertTrue(splashActivity.isFinishing());
        // Keeps only the word after "status=" in each report line, so the three stages can be
        // compared in order.
        assertEquals(List.of("LOADSUCC", "SHOW", "CLOSE"), logs("DNReport", "splash_track").stream()
                .map(m -> m.replaceAll(".*status=(\\w+).*", "$1")).collect(Collectors.toList()));
    }

    @Test
    public void splashStagesAreReportedTenSecondsAfterStartAndLaterOnesDropped() throws Exception {
        ADParam splash = new ADParam("splash", "splash", "splash", "pos-splash", 0);
        // This test opened one splash, and setUp gave a fresh manager, so trackers holds just its
        // token.
        adapter.openAD(splash, container);
        startedSplash();
        idle(3000);
        SplashTrackerManager manager = SplashTrackerManager.getInstance();
        String token = manager.trackers.keySet().iterator().next();
        SplashStageTracker tracker = manager.getTracker(token);
        // Nine seconds after the start: no report has been written yet.
        idle(6000);
        idleWorker();
        assertTrue(logs("VivoAdReport", token).isEmpty());
        // Past ten seconds the report is due; idleWorker lets the background looper write it.
        idle(1100);
        idleWorker();
        String report = logs("VivoAdReport", token).get(0);
        // The JSON starts right after "stages=", whose seven characters the offset skips.
        JSONObject json = new JSONObject(report.substring(report.indexOf("stages=") + 7));
        assertEquals(token, json.getString("token"));
        assertTrue(json.getJSONObject("init").has("init"));
        assertTrue(json.getJSONObject("load").has("load"));
        assertTrue(json.getJSONObject("load").has("stage1"));
        assertTrue(json.getJSONObject("show").has("show"));
        assertEquals(1, json.getJSONObject("show").getInt("result"));

        // Once reported, the tracker is removed from the manager.
        assertNull(manager.getTracker(token));
        // A stage put on a reported tracker is dropped: its JSON is now the empty string.
        tracker.putStage("show:stage4", 1L);
        assertEquals("", tracker.toJson());
    }

    private static void idleWorker() {
        // The main looper's idle does not reach background loopers, so each other looper's queued
        // work is run here.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void bannerShowsInTheContainerReportsClicksAndCloses() {
        ADParam banner = new ADParam("banner", "banner", "banner", "pos-banner", 0);
        adapter.loadAD(banner);
        adapter.openAD(banner, container);
        // The adapter tags its banner view "natBanner"; it is looked up from the decor view.
        ViewGroup bannerView = activity.getWindow().getDecorView().findViewWithTag("natBanner");
        idle(100);
        assertEquals(View.VISIBLE, bannerView.getVisibility());
        // in landscape it keeps its own size, the shorter screen side wide, at the bottom centre
        View layer = (View) bannerView.getParent();
        // In landscape the height is the shorter screen side.
        int side = activity.getResources().getDisplayMetrics().heightPixels;
        assertTrue(layer.getWidth() > side);
        assertEquals(side, bannerView.getWidth());
        // Height is side * 17 / 108 in integer division, e.g. a side of 1080 gives 170.
        assertEquals(side * 17 / 108, bannerView.getHeight());
        // Centred: half the free width lies on each side.
        assertEquals((layer.getWidth() - bannerView.getWidth()) / 2, bannerView.getLeft());
        assertEquals(layer.getHeight(), bannerView.getBottom());
        // the icon layout with the SDK's close image from its assets
        assertNotNull(((ImageView) bannerView.getChildAt(2)).getDrawable());
        assertNotNull(((ImageView) ((ViewGroup) bannerView.getChildAt(1)).getChildAt(0)).getDrawable());
        // While showing there is no CLOSED; OPENED comes twice before the SUCCESS result.
        assertEquals(List.of("banner " + LOADED, "banner " + OPENED, "banner " + OPENED, "banner SUCCESS"), events);
        events.clear();
        bannerView.performClick();
        assertEquals(List.of("banner clicked"), events);
        // closeAD detaches the view and reports CLOSED after the earlier click.
        adapter.closeAD(banner);
        assertNull(bannerView.getParent());
        assertEquals(List.of("banner clicked", "banner " + CLOSED), events);

        // A msg position with banner kind is shown as a banner too.
        ADParam msgBanner = new ADParam("msgBanner", "msg", "banner", "pos-msg", 0);
        adapter.openAD(msgBanner, container);
        idle(100);
        assertTrue(events.contains("msgBanner SUCCESS"));
    }

    @Test
    public void interstitialShowsThenClosesAndOpenWithoutLoadFails() {
        ADParam plaque = new ADParam("plaque", "plaque", "plaque", "pos-plaque", 0);
        adapter.loadAD(plaque);
        idle(10);
        // Loading an interstitial takes under ten milliseconds here.
        assertEquals(LOADED, plaque.getStatus());
        adapter.openAD(plaque, container);
        // At 4.9 seconds it is still open; by 5.1 seconds it has closed itself and reported
        // SUCCESS then CLOSED.
        idle(4900);
        assertEquals(OPENED, plaque.getStatus());
        idle(200);
        assertEquals(List.of("plaque " + ADParam.ADItemStaus_DataLoaded, "plaque " + LOADED, "plaque " + OPENED,
                "plaque " + OPENED, "plaque SUCCESS", "plaque " + CLOSED), events);

        events.clear();
        ADParam msgPlaque = new ADParam("msgPlaque", "msg", "plaque", "pos-msg", 0);
        adapter.loadAD(msgPlaque);
        idle(10);
        adapter.openAD(msgPlaque, container);
        idle(5100);
        assertEquals(List.of("msgPlaque " + ADParam.ADItemStaus_DataLoaded, "msgPlaque " + LOADED, "msgPlaque " + OPENED,
                "msgPlaque " + OPENED, "msgPlaque SUCCESS", "msgPlaque " + CLOSED), events);

        events.clear();
        // Reopening ads that were already shown fails at once with -10 and, unlike the splash,
        // with no CLOSED.
        adapter.openAD(plaque, container);
        adapter.openAD(msgPlaque, container);
        // An empty code fails the load, and the later open fails the same way as a reopen.
        ADParam empty = new ADParam("empty", "plaque", "plaque", "", 0);
        adapter.loadAD(empty);
        idle(10);
        adapter.openAD(empty, container);
        assertEquals(List.of("plaque " + ADParam.ADItemStaus_OpenFail, "plaque FAIL -10:interstitial ad show failed",
                "msgPlaque " + ADParam.ADItemStaus_OpenFail, "msgPlaque FAIL -10:interstitial ad show failed",
                "empty " + ADParam.ADItemStaus_LoadFail,
                "empty " + ADParam.ADItemStaus_OpenFail, "empty FAIL -10:interstitial ad show failed"), events);
    }

    @Test
    public void videoWatchedToTheEndSucceedsClosedEarlyFailsAndUnloadedFails() {
        ADParam video = new ADParam("video", "video", "video", "pos-reward", 0);
        adapter.loadAD(video);
        idle(10);
        adapter.openAD(video, container);
        // The video plays about fifteen seconds, then closes with SUCCESS.
        idle(15010);
        assertEquals(List.of("video " + ADParam.ADItemStaus_DataLoaded, "video " + LOADED, "video " + OPENED,
                "video " + OPENED, "video SUCCESS", "video " + CLOSED), events);

        events.clear();
        ADParam early = new ADParam("early", "video", "video", "pos-reward", 0);
        adapter.loadAD(early);
        idle(10);
        adapter.openAD(early, container);
        idle(3000);
        // Closing after three seconds reports -17 with OpenFail before CLOSED, so no reward.
        adCloseWord().performClick();
        // A video never loaded fails with -10 and is then reported CLOSED.
        adapter.openAD(new ADParam("none", "video", "video", "pos-reward", 0), container);
        assertEquals(List.of("early " + ADParam.ADItemStaus_DataLoaded, "early " + LOADED, "early " + OPENED,
                "early " + ADParam.ADItemStaus_OpenFail, "early FAIL -17:The video didn't finish", "early " + CLOSED,
                "none " + ADParam.ADItemStaus_OpenFail, "none FAIL -10:VivoVideoAd is null", "none " + CLOSED), events);
    }

    @Test
    public void completedVideoIsRewardedOnceAcrossTheGamesResumeAndAReopenFails() {
        ADParam video = new ADParam("video", "video", "video", "pos-reward", 0);
        adapter.loadAD(video);
        idle(10);
        adapter.openAD(video, container);
        idle(15010);
        events.clear();
        // Pause and resume after a finished video report nothing, so the reward is not given a
        // second time.
        adapter.onPause();
        adapter.onResume();
        assertEquals(List.of(), events);
        // The same param cannot be shown again: it fails with -5 and CLOSED.
        adapter.openAD(video, container);
        idle(10);
        assertEquals(List.of("video " + ADParam.ADItemStaus_OpenFail, "video FAIL -5:没有可展示的广告", "video " + CLOSED), events);
    }

    @Test
    public void videoInterstitialLoadedWhileOneIsHeldWaitsForItsCloseOrFailure() {
        // An empty code makes this load fail within ten milliseconds.
        ADParam failing = new ADParam("failing", "plaqueVideo", "plaque", "", 0);
        ADParam first = new ADParam("first", "plaqueVideo", "plaque", "pos-pv1", 0);
        ADParam second = new ADParam("second", "plaqueVideo", "plaque", "pos-pv2", 0);
        adapter.loadAD(failing);
        adapter.loadAD(first);
        idle(10);
        assertEquals(ADParam.ADItemStaus_LoadFail, failing.getStatus());
        idle(10);
        // Requested while first is held: second stays at Init.
        adapter.loadAD(second);
        idle(10);
        assertEquals(LOADED, first.getStatus());
        assertEquals(ADParam.ADItemStaus_Init, second.getStatus());
        adapter.openAD(first, container);
        // Once first has shown and closed, second is loaded.
        idle(15010);
        assertEquals(CLOSED, first.getStatus());
        assertTrue(events.contains("first SUCCESS"));
        assertEquals(LOADED, second.getStatus());
    }

    @Test
    public void nativeMsgWithAGroupOfImagesRendersWithoutALoadFailure() throws InterruptedException {
        FrameLayout msgLayout = new FrameLayout(activity);
        activity.addContentView(msgLayout, new ViewGroup.LayoutParams(-1, -1));
        // Native msg ads render into the layout registered under "msg".
        SDKManager.getInstance().setLayout("msg", msgLayout);
        ADParam msg = new ADParam("msg", "msg", "banner", "pos-group", 0);
        adapter.loadAD(msg);
        idle(5010);
        AdNativeRend.getInstance().loadNativeAdResource(msg);
        // Images load on other threads, so this polls up to 250 × 20 ms of real time, running the
        // main looper between sleeps.
        for (int i = 0; i < 250 && !AdNativeRend.getInstance().bitmapsMap.containsKey(msg); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // The position's group holds three images, all fetched.
        assertEquals(3, AdNativeRend.getInstance().bitmapsMap.get(msg).size());
        AdNativeRend.getInstance().rendNativeAD(SDKManager.getInstance().getNativeData(msg), 300, 0, 0, 0);
        // Load, open and SUCCESS with no load failure from the image group.
        assertEquals(List.of("msg " + LOADED, "msg " + OPENED, "msg SUCCESS"), events);
    }

    @Test
    public void lifecyclePausesAndResumesTheNativeVideoLaterWhileSplashIsOpenAndDestroyReleasesIt() {
        FrameLayout msgLayout = new FrameLayout(activity);
        activity.addContentView(msgLayout, new ViewGroup.LayoutParams(-1, -1));
        SDKManager.getInstance().setLayout("msg", msgLayout);
        // A splash load is pending while the native video plays.
        adapter.loadAD(new ADParam("splash", "splash", "splash", "pos-splash", 0));
        ADParam msg = new ADParam("msg", "msg", "banner", "pos-video", 0);
        adapter.loadAD(msg);
        idle(5010);
        AdNativeRend.getInstance().loadNativeAdResource(msg);
        AdNativeRend.getInstance().rendNativeAD(SDKManager.getInstance().getNativeData(msg), 300, 0, 0, 0);
        idle(100);
        assertEquals(List.of("native video start"), logs("VivoNativeAgent", "native video"));
        adapter.onPause();
        adapter.onResume();
        // By 4.9 seconds after onResume the video has paused but not yet played again; the play
        // comes within the next 200 ms.
        idle(4900);
        assertEquals(List.of("native video start", "native video pause"), logs("VivoNativeAgent", "native video"));
        idle(200);
        assertEquals(List.of("native video start", "native video pause", "native video play"), logs("VivoNativeAgent", "native video"));
        // The adapter does not consume the back press.
        assertFalse(adapter.onBackPressed());
        adapter.onDestroy();
        // After onDestroy no further native video lines are logged, even twenty seconds later.
        idle(20000);
        assertEquals(3, logs("VivoNativeAgent", "native video").size());
    }

    @Test
    public void crashInfoStoreKeepsStringsInTheAppsPrefsAndClearsExceptionInfo() {
        CrashInfoStore store = CrashInfoStore.getInstance();
        store.saveString("exceptionInfo", "NullPointerException at splash");
        store.saveString("lastAd", "banner");
        assertEquals("NullPointerException at splash", store.getString("exceptionInfo"));
        // Only the exception key is emptied; reading it gives "" rather than null.
        store.clearExceptionInfo();
        assertEquals("", store.getString("exceptionInfo"));
        // The other key is kept, in the "crashSp" shared preferences.
        assertEquals("banner", activity.getSharedPreferences("crashSp", Context.MODE_PRIVATE).getString("lastAd", null));
    }
}
