/*
 * Tests three helpers. NativeImageView fetches an image over HTTP from a local server,
 * VivoStrokeTextView copies its text into an outline view, and PermissionUtil requests missing
 * permissions once. load blocks up to 10 s for the image callback, then idles the main looper so
 * work posted there runs before the asserts.
 */
package com.norneVio.vivo.VivoUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VivoUtilsJobsTest {
    /**
     * A field, so JUnit builds a fresh activity for each test instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String load(NativeImageView view, String url) throws Exception {
        BlockingQueue<String> answer = new ArrayBlockingQueue<>(2);
        // The callback may run off the test thread, so the blocking queue lets the test wait for
        // it.
        view.setImageURL(url, new NativeImageView.SetImgCallBack() {
            @Override public void success() { answer.add("success"); }
            @Override public void failed() { answer.add("failed"); }
        });
        // Null if no callback came within 10 s, which then fails the equality check.
        String result = answer.poll(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void nativeImageViewShowsFetchedImageAndFailsOnErrors() throws Exception {
        // A 3x2 red bitmap encoded as PNG; every path serves these same bytes.
        Bitmap made = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        made.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        made.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = png.toByteArray();
            // /ad.png gets 200, /accepted.png 202 and anything else 404; the body is the same
            // image each time, so the failures come from the status alone.
            ex.sendResponseHeaders(path.equals("/ad.png") ? 200 : path.equals("/accepted.png") ? 202 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            NativeImageView view = new NativeImageView(activity);
            assertEquals("success", load(view, base + "/ad.png"));
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(3, shown.getWidth());
            // Width 3 and a red pixel at (1, 1) show the decoded image is the one served.
            assertEquals(Color.RED, shown.getPixel(1, 1));

            NativeImageView missing = new NativeImageView(activity);
            assertEquals("failed", load(missing, base + "/gone.png"));
            assertEquals("failed", load(missing, base + "/accepted.png"));
            // Both failed loads left the view without a drawable.
            assertNull(missing.getDrawable());
        } finally {
            server.stop(0);
        }
        // With the server stopped, a path that succeeded before now reports failed.
        assertEquals("failed", load(new NativeImageView(activity), base + "/ad.png"));
    }

    @Test
    public void strokeTextViewDrawsOutlineCopyOfItsText() {
        VivoStrokeTextView view = new VivoStrokeTextView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText("Play");
        // Idles the looper so layout and any posted update finish before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing onto a 200x100 bitmap is expected to bring the outline copy up to date.
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertEquals("Play", view.outlineTextView.getText().toString());
        assertEquals(Paint.Style.STROKE, view.outlineTextView.getPaint().getStyle());
        // The outline copy keeps the same text, draws in STROKE style and has the same width as
        // the view.
        assertEquals(view.getWidth(), view.outlineTextView.getWidth());

        view.setText("Again");
        shadowOf(Looper.getMainLooper()).idle();
        // A later setText reaches the copy after only an idle, without another draw.
        assertEquals("Again", view.outlineTextView.getText().toString());
    }

    @Test
    public void permissionUtilRequestsMissingPermissionsOnceWithCode100() {
        // Static state persists between tests, so the flag and pending list are reset first.
        PermissionUtil.permissionFlag = false;
        PermissionUtil.mNeedRequestPMSList.clear();
        // Two permissions are granted, so only the other three are expected in the request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        PermissionUtil.checkAndRequestPermissions(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 100 and asks for exactly the three ungranted permissions.
        assertEquals(100, request.requestCode);
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION)),
                new HashSet<>(Arrays.asList(request.requestedPermissions)));
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtil.checkAndRequestPermissions(again);
        // A second call, on a new activity, requests nothing, because of the static state the
        // first call left.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
