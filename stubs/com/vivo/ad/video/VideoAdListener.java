// Stand-in for the vendor ad SDK's video ad listener.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String msg);

    void onRequestLimit();

    void onFrequency();

    void onVideoStart();

    void onVideoClose(int playedSeconds);

    void onVideoError(String msg);

    void onVideoCompletion();

    void onNetError(String msg);

    void onVideoCloseAfterComplete();
}
