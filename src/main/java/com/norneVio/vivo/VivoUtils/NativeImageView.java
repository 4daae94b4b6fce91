/*
 * Loads an image over HTTP on a background thread and shows it in this ImageView. The worker
 * thread decodes the response into a Bitmap and posts it through handler, which sets it on the
 * view on the handler's thread. The caller learns the outcome through SetImgCallBack.
 */
package com.norneVio.vivo.VivoUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NativeImageView extends ImageView {

    /**
     * Message code for a decoded bitmap; handleMessage ignores any other what value.
     */
    public static final int GET_DATA_SUCCESS = 1;

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the view, normally the main thread, so setImageBitmap runs there.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_DATA_SUCCESS) {
                Bitmap bmp = (Bitmap) msg.obj;
                setImageBitmap(bmp);
            }
        }
    };

    public NativeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeImageView(Context context) {
        super(context);
    }

    /**
     * Both callback methods run on the worker thread, not the UI thread. The callback must not be
     * null, since every outcome calls it. success is called right after sendMessage, so the bitmap
     * may not be on screen yet when it runs.
     */
    public void setImageURL(final String url, final SetImgCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    // Only the connect phase is limited to 5000 ms; no read timeout is set, so
                    // reading the body is not limited.
                    conn.setConnectTimeout(5000);
                    // Any status other than 200, such as a redirect or 204, is reported as failed.
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        //把流转化成bitmap
                        final Bitmap bmp = BitmapFactory.decodeStream(is);
                        //更新UI(主线程中)
                        Message msg = Message.obtain();
                        // The decoded bitmap is null when the body is not an image: that fails.
                        msg.obj = bmp;
                        msg.what = GET_DATA_SUCCESS;
                        // The stream is closed before the outcome is reported, whichever branch
                        // follows.
                        is.close();
                        if (bmp != null) {
                            handler.sendMessage(msg);
                            callback.success();
                        } else {
                            callback.failed();
                        }
                    } else {
                        //失败处理
                        callback.failed();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    // Covers malformed URLs, connect timeouts and read errors alike, and each one
                    // ends in failed.
                    e.printStackTrace();
                    callback.failed();
                }
            }
        }.start();
    }

    public interface SetImgCallBack {

        void success();

        void failed();

    }
}
