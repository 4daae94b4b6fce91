/*
 * Holds process-wide state for the vivo ad SDK: a lazily created shared instance, a one-time SDK
 * init guard, and a splash-closed flag that callers set and read.
 */
package com.norneVio.vivo.VivoUtils;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;

public class VivoADAPI {

    public static VivoADAPI instance = null;
    public boolean isSplashClose;
    public boolean inited = false;

    public static VivoADAPI getInstance() {
        if (instance == null) instance = new VivoADAPI();
        return instance;
    }

    public void init(Application application, String appid) {
        // Does nothing when the SDK is already initialised or when the app id is null or shorter
        // than two characters, and inited stays unchanged.
        if (!inited && application != null && appid != null && appid.length() >= 2) {
            VivoAdManager.getInstance().init(application, appid);
            VOpenLog.setEnableLog(false);
            inited = true;
        }
    }

    public boolean isInited() {
        return inited;
    }

    public boolean isSplashClose() {
        return isSplashClose;
    }

    public void setSplashClose(boolean splashClose) {
        isSplashClose = splashClose;
    }
}
