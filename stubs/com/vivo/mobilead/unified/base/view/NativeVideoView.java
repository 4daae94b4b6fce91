// Stand-in for the vendor ad SDK's native video player: it shows the placeholder creative and "plays" 15 s on
// a main-looper timer, telling its MediaListener of start, play (after a pause), pause and completion.
// release() stops it for good.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.ImageView;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.MainHandlerManager;

public class NativeVideoView extends ImageView {
    private static final long DURATION_MS = 15000;
    private final Handler handler = MainHandlerManager.getInstance().getMainThreadHandler();
    private final Runnable completion = this::complete;
    private MediaListener mediaListener;
    private boolean started, playing, released;
    private long playedMs, resumedAt;

    public NativeVideoView(Context context) {
        super(context);
        setImageBitmap(MaterialHelper.from().getBitmap(MaterialHelper.CREATIVE_URL));
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        if (released || playing || playedMs >= DURATION_MS) {
            return;
        }
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION_MS - playedMs);
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        started = true;
    }

    public void pause() {
        if (stop() && mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        stop();
        released = true;
    }

    /** Stops the timer, keeping the time played; returns whether it was playing. */
    private boolean stop() {
        if (!playing) {
            return false;
        }
        playing = false;
        playedMs += SystemClock.uptimeMillis() - resumedAt;
        handler.removeCallbacks(completion);
        return true;
    }

    private void complete() {
        playing = false;
        playedMs = DURATION_MS;
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
    }
}
