/*
 * A single process-wide holder for state that the ad classes read and write between calls. The
 * application comes from init, the current activity from BaseAdapter.init, and the layouts from
 * whoever registers them by name. ADParam.setNativeDataLoadSuccess stores native data per param,
 * and setNativeDataClosedStatus drops it. Renderers read that data back through getNativeData.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.brilavan.ad.nat.NativeData;

import java.util.HashMap;
import java.util.Map;

/**
 * What the ad sources share: the application, the current activity, the game's named layouts (the
 * "msg" layout that native ads render into) and the native data loaded for each ADParam.
 */
public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();

    private Application application;
    private Activity currentActivity;
    private final Map<String, ViewGroup> layouts = new HashMap<>();
    /**
     * The keys are ADParam objects, whose class defines no equals or hashCode, so lookup is by
     * instance: a new ADParam with the same values finds nothing.
     */
    private final Map<ADParam, NativeData> nativeDatas = new HashMap<>();

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setLayout(String name, ViewGroup layout) {
        layouts.put(name, layout);
    }

    public ViewGroup getLayout(String name) {
        return layouts.get(name);
    }

    /**
     * Passing null removes the entry instead of storing null, so getNativeData returns null both
     * for a closed ad and for one never loaded.
     */
    void setNativeData(ADParam adParam, NativeData nativeData) {
        if (nativeData == null) {
            nativeDatas.remove(adParam);
        } else {
            nativeDatas.put(adParam, nativeData);
        }
    }

    public NativeData getNativeData(ADParam adParam) {
        return nativeDatas.get(adParam);
    }
}
