// Stand-in for the vendor ad SDK's interstitial (image, or video with a MediaListener). It plays out as
// FullScreenAd says: an image shows for 5 s, a video plays 15 s and completes; then it closes.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.FullScreenAd;

public class UnifiedVivoInterstitialAd extends FullScreenAd {
    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean video;

    public UnifiedVivoInterstitialAd(Activity activity, UnifiedVivoInterstitialAdListener listener, AdParams params) {
        super(params.getPositionId());
        this.activity = activity;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load();
    }

    public void loadVideoAd() {
        video = true;
        load();
    }

    public void showAd() {
        show(activity, "关闭", 5000);
    }

    public void showVideoAd(Activity activity) {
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
        if (video && mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    @Override
    protected void onClicked() {
        listener.onAdClick();
    }

    @Override
    protected void onPlayedOut() {
        if (video && mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        listener.onAdClose();
    }

    @Override
    protected void onClosedEarly(int playedSeconds) {
        listener.onAdClose();
    }
}
