package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ApplicationInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsWithLabelAndSplashBackgroundFromResources() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApplicationInfo info = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), 0).applicationInfo;
        assertNotEquals(0, info.labelRes);
        assertEquals("Vivo Game", activity.getResources().getString(info.labelRes));
        int id = activity.getResources().getIdentifier("bg_splash_vigame", "drawable", activity.getPackageName());
        assertNotEquals(0, id);
        assertNotNull(activity.getDrawable(id));
    }
}
