// Stand-in for the vendor ad SDK's video ad. It plays out as FullScreenAd says: 15 s of video, then completion
// and close after complete; closing it earlier reports onVideoClose with the seconds played.
package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.util.FullScreenAd;

public class VivoVideoAd extends FullScreenAd {
    private final VideoAdListener listener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        super(params.getPositionId());
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void showAd(Activity activity) {
        show(activity, "关闭", 15000);
    }

    @Override
    protected void onNoAd(int code, String msg) {
        listener.onAdFailed(code + " " + msg);
    }

    @Override
    protected void onReady() {
        listener.onAdLoad();
    }

    @Override
    protected void onShown() {
        listener.onVideoStart();
    }

    @Override
    protected void onClicked() {
        // the video listener has no click callback
    }

    @Override
    protected void onPlayedOut() {
        listener.onVideoCompletion();
        listener.onVideoCloseAfterComplete();
    }

    @Override
    protected void onClosedEarly(int playedSeconds) {
        listener.onVideoClose(playedSeconds);
    }
}
