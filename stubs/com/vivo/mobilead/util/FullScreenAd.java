// Stand-in for the vendor ad SDK: what its full-screen ads (splash, interstitial, video) share. A load answers
// on the main looper: ready for a non-empty position id, 40218 "no ad" for an empty one. A show puts the
// placeholder creative over the activity with a close word and plays out on main-looper timers: shown at once,
// played out after the play time. A click on the creative reports a click; the close word ends it early.
package com.vivo.mobilead.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mobilead.marterial.MaterialHelper;

public abstract class FullScreenAd {
    protected static final int NO_AD_CODE = 40218;
    protected static final String NO_AD_MSG = "没有广告：广告位ID为空";
    private final Handler handler = MainHandlerManager.getInstance().getMainThreadHandler();
    private final Runnable playedOut = this::playOut;
    private final String positionId;
    private boolean ready;
    private FrameLayout overlay;
    private long shownAt;

    protected FullScreenAd(String positionId) {
        this.positionId = positionId;
    }

    protected abstract void onNoAd(int code, String msg);

    protected abstract void onReady();

    protected abstract void onShown();

    protected abstract void onClicked();

    protected abstract void onPlayedOut();

    protected abstract void onClosedEarly(int playedSeconds);

    protected void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(positionId)) {
                onNoAd(NO_AD_CODE, NO_AD_MSG);
            } else {
                ready = true;
                onReady();
            }
        });
    }

    /** Shows a loaded ad once; returns false (and shows nothing) when none is ready. */
    protected boolean show(Activity activity, String closeWord, long playMs) {
        if (!ready || activity == null) {
            VADLog.i("FullScreenAd", "no ad ready to show, position " + positionId);
            return false;
        }
        ready = false;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        ImageView creative = new ImageView(activity);
        creative.setImageBitmap(MaterialHelper.from().getBitmap(MaterialHelper.CREATIVE_URL));
        creative.setOnClickListener(v -> onClicked());
        overlay.addView(creative, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText(closeWord);
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> closeEarly());
        overlay.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(overlay, new ViewGroup.LayoutParams(-1, -1));
        shownAt = SystemClock.uptimeMillis();
        handler.post(this::onShown);
        handler.postDelayed(playedOut, playMs);
        return true;
    }

    /** Takes the ad off the screen and stops its timer, with no report. */
    protected void dismiss() {
        handler.removeCallbacks(playedOut);
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private void playOut() {
        dismiss();
        onPlayedOut();
    }

    private void closeEarly() {
        int played = (int) ((SystemClock.uptimeMillis() - shownAt) / 1000);
        dismiss();
        onClosedEarly(played);
    }
}
