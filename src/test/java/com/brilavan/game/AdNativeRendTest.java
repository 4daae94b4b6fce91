/*
 * Exercises AdNativeRend rendering native ads into the game's "msg" layout under Robolectric.
 * setUp ties the SDK to a fresh activity, registers that layout, and records every open result and
 * close as a "position result" string in results. It also writes a small PNG to a temp file, and
 * the tests use its file URI as the ad's image. load builds loaded native data for a position, and
 * awaitImages polls until the renderer has cached bitmaps for it. The tests then render, check the
 * view class and layout params, close by position name and compare the collected results in order.
 */
package com.brilavan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.ad.nat.NativeFullScreenView;
import com.brilavan.ad.nat.NativeMsgView;
import com.brilavan.ad.nat.NativeMsgWithMainPicture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdNativeRendTest {
    /**
     * The layout registered as "msg"; each rendered ad is expected to be its only child until
     * closed.
     */
    private FrameLayout msgLayout;
    /**
     * Filled by the callback in setUp in call order and compared whole at the end of each test, so
     * any extra or reordered event fails the test.
     */
    private final List<String> results = new ArrayList<>();
    private String imageUrl;

    @Before
    public void setUp() throws Exception {
        // What the start does: the application and current activity, the game's "msg" layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(activity.getApplication());
        SDKManager.getInstance().setCurrentActivity(activity);
        msgLayout = new FrameLayout(activity);
        activity.setContentView(msgLayout);
        // Registered under "msg", the same layout name load passes to ADParam, so the ads rendered
        // for those params are expected to land here.
        SDKManager.getInstance().setLayout("msg", msgLayout);
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onStatusChanged(ADParam param, int status) {
                // Only the Closed status is kept; other status changes are dropped, so results
                // holds just open results and closes.
                if (status == ADParam.ADItemStaus_Closed) {
                    results.add(param.getPositionName() + " closed");
                }
            }

            @Override
            public void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error) {
                // The error text is appended only when one is given, giving for example "pos0
                // SUCCESS" or "empty FAIL Bitmap is null".
                results.add(param.getPositionName() + " " + result + (error == null ? "" : " " + error.getMsg()));
            }

            @Override
            public void onClicked(ADParam param) {
            }

            @Override
            public void onNativeLoaded(ADParam param) {
            }
        });
        // A blank 60x40 RGB image written as PNG; deleteOnExit removes the file when the JVM ends.
        File png = File.createTempFile("creative", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // A file URI, so loading the image needs no network server.
        imageUrl = png.toURI().toString();
    }

    /**
     * Builds a param with the position, the "msg" layout, type "banner", code "code-" plus the
     * position, and the substyle, then attaches title and image data and marks the load as
     * successful. It returns what SDKManager then holds for the param; images may be null, which
     * withoutImagesOpenFails relies on.
     */
    private NativeData load(String position, int substyle, List<String> images) {
        ADParam param = new ADParam(position, "msg", "banner", "code-" + position, substyle);
        NativeAdData data = new NativeAdData(SDKManager.getInstance().getApplication(), param);
        data.setImageList(images);
        data.setTittle("title");
        param.setNativeDataLoadSuccess(data);
        return SDKManager.getInstance().getNativeData(param);
    }

    private void awaitImages(ADParam param) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s, stopping as soon as bitmapsMap has the param; the
        // main looper is idled each round so work the image load posts there can run.
        for (int i = 0; i < 250 && !AdNativeRend.getInstance().bitmapsMap.containsKey(param); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with "images loaded" if the 5 s ran out without cached bitmaps.
        assertTrue("images loaded", AdNativeRend.getInstance().bitmapsMap.containsKey(param));
    }

    @Test
    public void rendersEachSubstyleIntoMsgLayoutAtItsPlaceAndClosesByPositionName() throws Exception {
        // Expected view class for substyles 0 to 3, indexed by style; substyle 3 is expected to
        // give NativeMsgView, as 0 does.
        Class<?>[] views = {NativeMsgView.class, NativeFullScreenView.class, NativeMsgWithMainPicture.class, NativeMsgView.class};
        for (int style = 0; style < 4; style++) {
            // a null URL among them is skipped
            NativeData data = load("pos" + style, style, style == 3 ? Arrays.asList(imageUrl, null) : Collections.singletonList(imageUrl));
            // Starts the image load; awaitImages must finish before rendering, since rendering is
            // expected to use the cached bitmaps.
            AdNativeRend.getInstance().loadNativeAdResource(data.getADParam());
            awaitImages(data.getADParam());
            // Arguments are width 300, height 0, left margin 10 and top margin 20, as the asserts
            // below read them back; the zero height is derived by the renderer.
            AdNativeRend.getInstance().rendNativeAD(data, 300, 0, 10, 20);
            // Exactly one child also shows that closeAd in the previous round removed the earlier
            // view.
            assertEquals(1, msgLayout.getChildCount());
            View view = msgLayout.getChildAt(0);
            assertSame(views[style], view.getClass());
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (style == 1) {
                // The full-screen substyle ignores the requested width and fills the layout; its
                // margins are not checked.
                assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.width);
            } else {
                // 16:9 from the width, or the 3:2 picture for the main-picture style
                assertEquals(300, lp.width);
                // Worked numbers: 300 * 9 / 16 = 168.75, truncated to 168; 300 * 2 / 3 = 200 for
                // substyle 2.
                assertEquals(style == 2 ? 200 : 168, lp.height);
                assertEquals(10, lp.leftMargin);
                assertEquals(20, lp.topMargin);
            }
            // Closed by position name alone; this must remove the view and also drop the SDK's
            // native data for the param, as the next two asserts check.
            AdNativeRend.getInstance().closeAd("pos" + style);
            assertEquals(0, msgLayout.getChildCount());
            assertNull(SDKManager.getInstance().getNativeData(data.getADParam()));
        }
        // No images and no loadNativeAdResource call; with render type "model" the render is still
        // expected to succeed without cached bitmaps.
        NativeData model = load("model", 0, null);
        ((NativeAdData) model).setRenderType("model");
        // A non-zero height of 100 is used as given instead of being derived from the width.
        AdNativeRend.getInstance().rendNativeAD(model, 320, 100, 0, 50);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msgLayout.getChildAt(0).getLayoutParams();
        assertEquals(320, lp.width);
        assertEquals(100, lp.height);
        assertEquals(50, lp.topMargin);
        // Each position opens and then closes in turn; the model ad is never closed, so it has no
        // "closed" entry.
        assertEquals(List.of("pos0 SUCCESS", "pos0 closed", "pos1 SUCCESS", "pos1 closed", "pos2 SUCCESS", "pos2 closed",
                "pos3 SUCCESS", "pos3 closed", "model SUCCESS"), results);
    }

    @Test
    public void withoutImagesOpenFails() {
        // A null image list, so there is nothing to fetch.
        NativeData data = load("empty", 0, null);
        AdNativeRend.getInstance().loadNativeAdResource(data.getADParam());
        AdNativeRend.getInstance().rendNativeAD(data, 300, 0, 0, 0);
        assertEquals(0, msgLayout.getChildCount());
        // Two failures in order: loadNativeAdResource reports "NativeAd load failed.", then
        // rendNativeAD reports "Bitmap is null", and no view is added.
        assertEquals(List.of("empty FAIL NativeAd load failed.", "empty FAIL Bitmap is null"), results);
    }
}
