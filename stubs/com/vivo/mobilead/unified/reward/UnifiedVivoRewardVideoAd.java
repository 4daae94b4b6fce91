// Stand-in for the vendor ad SDK's reward video. It plays out as FullScreenAd says: 15 s of video, completed,
// then closed.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.FullScreenAd;

public class UnifiedVivoRewardVideoAd extends FullScreenAd {
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(params.getPositionId());
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void showAd(Activity activity) {
        show(activity, "关闭", 15000);
    }

    @Override
    protected void onNoAd(int code, String msg) {
        listener.onAdFailed(new VivoAdError(code, msg));
    }

    @Override
    protected void onReady() {
        listener.onAdReady();
    }

    @Override
    protected void onShown() {
        listener.onAdShow();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    @Override
    protected void onClicked() {
        listener.onAdClick();
    }

    @Override
    protected void onPlayedOut() {
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        listener.onAdClose();
    }

    @Override
    protected void onClosedEarly(int playedSeconds) {
        listener.onAdClose();
    }
}
