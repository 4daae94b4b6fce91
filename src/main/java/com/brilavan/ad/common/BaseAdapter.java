package com.brilavan.ad.common;

import android.app.Activity;

/**
 * The base of an ad source adapter; ADManager.getAdapter creates the one of each source by name.
 */
public abstract class BaseAdapter {

    public abstract String getName();

    /**
     * The activity the adapter starts on becomes the one its ads show over.
     */
    public boolean init(Activity activity) {
        // Always returns true here. An override that skips super leaves SDKManager's current
        // activity unset.
        SDKManager.getInstance().setCurrentActivity(activity);
        return true;
    }

    public abstract void loadAdSource(ADSourceParam adSourceParam);

    public abstract void loadAD(ADParam adParam);

    public abstract void openAD(ADParam adParam, ADContainer adContainer);

    public abstract void closeAD(ADParam adParam);

    public abstract void checkAD(ADParam adParam);

    public abstract boolean onBackPressed();

    /**
     * These lifecycle hooks do nothing unless overridden.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
