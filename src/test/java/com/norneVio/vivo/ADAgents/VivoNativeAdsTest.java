/*
 * Drives the "vivo" ad adapter's native ads through load, open in the activity's ad container,
 * click and close for banner and plaque positions, plus failures for an empty position code and
 * for registration without an SDK response. setUp initialises the SDK manager, gives the adapter
 * the activity and its ad source, and records each callback as "position event" in events. The
 * tests advance the main looper by milliseconds so timed loads finish, and compare events in
 * order.
 */
package com.norneVio.vivo.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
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
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeBannerView;
import com.brilavan.ad.nat.NativePlaqueView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAdsTest {
    /**
     * Kept in callback order; cleared mid-test so later asserts only cover what came after.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private BaseAdapter adapter;
    private ADContainer container;

    @Before
    public void setUp() {
        // What the start does: application, the "vivo" adapter on the game's activity, its ad layer.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(activity.getApplication());
        adapter = ADManager.getInstance().getAdapter("vivo");
        // The adapter needs the activity and its ad source before any loadAD.
        adapter.init(activity);
        adapter.loadAdSource(new ADSourceParam("app-105"));
        // The activity's ad layer; openAD places views in the window, where shown finds them by
        // tag.
        container = ADContainer.getADContainer(activity);
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onStatusChanged(ADParam param, int status) {
                events.add(param.getPositionName() + " status " + status);
            }

            @Override
            public void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error) {
                // The error is appended through its toString, for example "-10:NativeResponse is
                // null".
                events.add(param.getPositionName() + " " + result + (error == null ? "" : " " + error));
            }

            @Override
            public void onClicked(ADParam param) {
                events.add(param.getPositionName() + " clicked");
            }

            @Override
            public void onNativeLoaded(ADParam param) {
                events.add(param.getPositionName() + " native loaded");
            }
        });
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Searches the whole decor view, so null means the view has left the window.
     */
    private View shown(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void loadsShowsClicksAndClosesNativeBannerAndPlaque() throws Exception {
        // The arguments are position name, a name the shown view later carries as its tag, type,
        // position code and substyle.
        ADParam banner = new ADParam("banner", "natBanner", "banner", "pos-banner", 0);
        adapter.loadAD(banner);
        idle(4900);
        // At 4.9 s the banner is still Init; by 5.1 s it has loaded, so the first load answers
        // after about 5 s.
        assertEquals(ADParam.ADItemStaus_Init, banner.getStatus());
        idle(200);
        assertTrue(events.contains("banner native loaded"));
        ADParam plaque = new ADParam("plaque", "natPlaque", "plaque", "pos-plaque", 0);
        ADParam yuans = new ADParam("yuans", "yuans", "", "pos-yuans", 0);
        ADParam msg = new ADParam("msg", "msg", "banner", "pos-msg", 0);
        for (ADParam param : new ADParam[]{plaque, yuans, msg}) {
            adapter.loadAD(param);
        }
        // Only 10 ms more is enough for the other three loads, and by then all four are
        // LoadSuccess with native data.
        idle(10);
        for (ADParam param : new ADParam[]{banner, plaque, yuans, msg}) {
            assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());
            assertNotNull(SDKManager.getInstance().getNativeData(param));
        }

        adapter.openAD(banner, container);
        View bannerView = shown("natBanner");
        assertTrue(bannerView instanceof NativeBannerView);
        // The banner is placed at the bottom of the container.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerView.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // After 100 ms the ad's views are registered with the SDK; the banner's first child is
        // then the SDK container, and its first child takes clicks.
        idle(100);
        // registered with the SDK: the ad's views now sit in its container, the content takes clicks
        VivoNativeAdContainer adContainer = (VivoNativeAdContainer) ((ViewGroup) bannerView).getChildAt(0);
        events.clear();
        adContainer.getChildAt(0).performClick();
        // A click adds only "banner clicked"; the banner's open events were cleared above.
        assertEquals(List.of("banner clicked"), events);
        events.clear();
        adapter.closeAD(banner);
        assertNull(shown("natBanner"));

        adapter.openAD(plaque, container);
        // The plaque carries the tag TYPE_YUANS, not its layout name; this waits up to 250 rounds
        // of a 20 ms sleep plus 10 ms of looper time for the view to appear.
        for (int i = 0; i < 250 && shown(ADContainer.TYPE_YUANS) == null; i++) {
            Thread.sleep(20);
            idle(10);
        }
        View plaqueView = shown(ADContainer.TYPE_YUANS);
        assertTrue(plaqueView instanceof NativePlaqueView);
        idle(100);
        // The picture sits three levels down, as the first child of the first child of the plaque
        // view's first child.
        ImageView picture = (ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) plaqueView).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        adapter.closeAD(plaque);
        assertNull(shown(ADContainer.TYPE_YUANS));
        // Expected order: banner Closed, plaque Opened twice, plaque SUCCESS, then plaque Closed.
        assertEquals(List.of("banner status " + ADParam.ADItemStaus_Closed, "plaque status " + ADParam.ADItemStaus_Opened, "plaque status " + ADParam.ADItemStaus_Opened, "plaque SUCCESS",
                "plaque status " + ADParam.ADItemStaus_Closed), events);
    }

    @Test
    public void emptyPositionFailsTheLoadAndAnAdWithoutResponseFailsToShow() {
        ADParam empty = new ADParam("empty", "natBanner", "banner", "", 0);
        adapter.loadAD(empty);
        // With an empty position code, 5.1 s of looper time ends in LoadFail and no native data.
        idle(5100);
        assertNull(SDKManager.getInstance().getNativeData(empty));
        // Opening then fails with OpenFail and "-10:container.getActivity() == null".
        adapter.openAD(empty, container);
        // a registration without the SDK's response reports the failure and goes no further
        VivoAdManager.getInstance().mVivoNativeAgent.registerView(new FrameLayout(activity), null, empty, null,
                new NativeAdData(activity.getApplication(), empty));
        // The second OpenFail and "NativeResponse is null" come from the registerView call with a
        // null response.
        assertEquals(List.of("empty status " + ADParam.ADItemStaus_LoadFail,
                "empty status " + ADParam.ADItemStaus_OpenFail, "empty FAIL -10:container.getActivity() == null",
                "empty status " + ADParam.ADItemStaus_OpenFail, "empty FAIL -10:NativeResponse is null"), events);
    }
}
