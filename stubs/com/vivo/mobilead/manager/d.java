// Stand-in for the vendor ad SDK's (obfuscated) holder of the application context, set by VivoAdManager.init.
package com.vivo.mobilead.manager;

import android.content.Context;

public class d {
    private static final d instance = new d();
    private volatile Context context;

    public static d a() {
        return instance;
    }

    void setContext(Context context) {
        this.context = context;
    }

    /** The application context, or null before the SDK is initialised. */
    public Context f() {
        return context;
    }
}
