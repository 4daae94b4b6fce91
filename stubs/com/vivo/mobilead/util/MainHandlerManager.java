// Stand-in for the vendor ad SDK's main-thread handler holder; every answer of the stand-in is posted on it.
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerManager {
    private static final MainHandlerManager instance = new MainHandlerManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandlerManager getInstance() {
        return instance;
    }

    public Handler getMainThreadHandler() {
        return handler;
    }
}
