package com.brilavan.core.kinetic.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Holds the application and the game's current activity.
 */
public class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();

    private Application application;
    /**
     * The last activity set stays held until another one replaces it.
     */
    private Activity activity;

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The current activity, or the application while there is none.
     */
    public Context getContext() {
        // This is null before init has run and no activity has been set.
        return activity != null ? activity : application;
    }
}
