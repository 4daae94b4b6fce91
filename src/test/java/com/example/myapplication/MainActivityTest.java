/*
 * Launches the manifest's launcher activity under Robolectric and checks, through log counts, that
 * the app's ad and pay parts start once and follow the activity's lifecycle. logCount counts
 * messages of a tag that contain a text, across everything logged in the test. The test also
 * checks the app label, action bar and splash drawable resources, then runs pause, resume, 8 s of
 * looper time and a recreate, checking the counts after each.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static long logCount(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void launcherStartsAdAndPayAndHandsOnItsLifecycle() throws Exception {
        // The manifest's application class must be MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the counts below include that first resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // The ad manager, the game SDK and the pay agent each start exactly once.
        assertEquals(1, logCount("VivoAdManager", "appId=vivo-app-105"));
        assertEquals(1, logCount("VivoUnionSDK", "initSdk appId=vivo-app-105"));
        assertEquals(1, logCount("BasePayAgent", "init finish"));
        MainActivity activity = controller.get();
        ApplicationInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo;
        // The label is resolved through labelRes.
        assertEquals("Vivo Game", activity.getResources().getString(info.labelRes));
        assertNotNull(activity.getActionBar());
        int id = activity.getResources().getIdentifier("bg_splash_vigame", "drawable", activity.getPackageName());
        assertNotEquals(0, id);
        assertNotNull(activity.getDrawable(id));

        controller.pause().resume();
        assertEquals(1, logCount("VivoAdManager", "splashPause"));
        // Two splashResume lines: one from setup and one from this resume.
        assertEquals(2, logCount("VivoAdManager", "splashResume"));
        // the pay agent's first resume asks the game SDK for missed orders 8 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, logCount("VivoUnionSDK", "queryMissOrderResult"));
        controller.recreate();
        // After recreate the app id line is still logged once, so a new activity does not start
        // the ad manager again.
        assertEquals(1, logCount("VivoAdManager", "appId=vivo-app-105"));
    }
}
