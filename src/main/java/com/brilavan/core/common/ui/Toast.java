/*
 * Posts the toast to the main looper, so callers on worker threads can show one; each call makes a
 * new Handler.
 */
package com.brilavan.core.common.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows a short toast from any thread.
 */
public class Toast {

    public static void show(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }
}
