// Stand-in for the vendor ad SDK's video ad. It plays out as FullScreenAd says: 15 s of video, then completion
// and close after complete; closing it earlier reports onVideoClose with the seconds played. A show with no
// ad ready (not loaded, or already shown) reports a video error.
package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.util.FullScreenAd;
import com.vivo.mobilead.util.MainHandlerManager;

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
        if (!show(activity, "关闭", 15000)) {
            MainHandlerManager.getInstance().getMainThreadHandler().post(() -> listener.onVideoError("没有可展示的广告"));
        }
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
