// Stand-in for the vendor ad SDK's entry point (com.vivo.mobilead.manager.VivoAdManager): init keeps the app
// context for the SDK (d.a().f()) and clears the crash info stored by the last run.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

import com.vivo.mobilead.crash.CrashInfoStore;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
        d.a().setContext(application.getApplicationContext());
        CrashInfoStore.getInstance().clearExceptionInfo();
        Log.i("VivoAdManager", "ad sdk init, appId=" + appId);
    }
}
