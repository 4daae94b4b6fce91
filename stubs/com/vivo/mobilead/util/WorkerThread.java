// Stand-in for the vendor ad SDK's worker thread: one background looper for delayed SDK work.
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread {
    private static Handler handler;

    public static synchronized void runOnWorkerThread(Runnable runnable, long delayMs) {
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("vivo-ad-worker");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.postDelayed(runnable, delayMs);
    }
}
