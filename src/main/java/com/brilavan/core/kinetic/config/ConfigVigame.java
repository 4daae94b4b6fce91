/*
 * Screen settings for the game's activity: reports the orientation the activity requested and
 * switches a window to sticky immersive full screen.
 */
package com.brilavan.core.kinetic.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.brilavan.core.kinetic.api.CoreManager;

/**
 * The game's screen settings.
 */
public class ConfigVigame {
    private static final ConfigVigame INSTANCE = new ConfigVigame();

    public static ConfigVigame getInstance() {
        return INSTANCE;
    }

    /**
     * The orientation that the game's activity asks for.
     */
    public int getScreenOrientation() {
        Activity activity = CoreManager.getInstance().getActivity();
        // With no current activity the orientation is reported as unspecified.
        return activity == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : activity.getRequestedOrientation();
    }

    public void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hiding the navigation bar with the sticky immersive flag lets a swipe show the bars for
        // a moment before they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
