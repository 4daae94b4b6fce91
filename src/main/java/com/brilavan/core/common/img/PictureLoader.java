/*
 * Fetches an image from a URL on a shared cached thread pool, decodes it into a Bitmap and posts
 * the outcome to the main thread. A null or empty URL fails at once on the calling thread, without
 * using the pool.
 */
package com.brilavan.core.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the picture at a URL off the main thread, decodes it and answers on the main thread.
 */
public class PictureLoader {
    private static final PictureLoader INSTANCE = new PictureLoader();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PictureLoader getInstance() {
        return INSTANCE;
    }

    public void getPictureBitmap(Context context, final String url, final PictureBitmapListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onLoadFail(url, "url is empty");
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A stream that decodes to null leaves msg at its default, so undecodable data and
                // a thrown exception both end in onLoadFail.
                Bitmap bitmap = null;
                String msg = "decode failed";
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    msg = e.toString();
                }
                // Copied into final locals so the posted runnable can read them.
                final Bitmap result = bitmap;
                final String failMsg = msg;
                // Posting keeps the listener calls on the main thread, whichever pool thread did
                // the loading.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onLoadSuccess(url, result);
                        } else {
                            listener.onLoadFail(url, failMsg);
                        }
                    }
                });
            }
        });
    }

    public interface PictureBitmapListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, String msg);
    }
}
