/*
 * Loads and shows vivo interstitial video ads for ADParam requests. It keeps at most one loading,
 * loaded or showing ad in mVideoMap, keyed by the request id. A load made while that slot is taken
 * is parked in videoOpenParam. It is started from the close or failure callback that frees the
 * slot. SDK callbacks report each stage back onto the ADParam that began the load.
 */
package com.norneVio.vivo.ADAgents;

import android.util.SparseArray;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VivoNativeMAgent {
    public final String TAG = "VivoNativeMAgent";
    /**
     * Only one request waits here: a second load while the slot is taken replaces the first.
     */
    public ADParam videoOpenParam;
    /**
     * Holds at most one entry, because a load returns early while any entry exists; an entry stays
     * until its ad closes or fails.
     */
    public SparseArray<UnifiedVivoInterstitialAd> mVideoMap = new SparseArray<>();
    /**
     * Set by onAdShow and cleared before each show, so it tells whether the latest show reached
     * the screen; isAdShowError is the matching flag for a playback error.
     */
    public boolean isAdShowSuccess;
    public boolean isAdShowError;

    public void loadVideoIntersitial(ADParam param) {
        AdParams.Builder builder = new AdParams.Builder(param.getCode());
        // An ad still loading counts as busy too, so the request is parked instead of started.
        if (mVideoMap.size() > 0) {
            videoOpenParam = param;
            return;
        }

        UnifiedVivoInterstitialAd vivoVideoAd = new UnifiedVivoInterstitialAd(SDKManager.getInstance().getCurrentActivity(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "video clicked");
                param.onClicked();
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "video closed");
                // Closing counts as a successful open, and the slot is freed before the parked
                // request is loaded so the size check lets it through.
                param.openSuccess();
                param.setStatusClosed();
                mVideoMap.remove(param.getId());
                if (videoOpenParam != null) {
                    loadVideoIntersitial(videoOpenParam);
                    videoOpenParam = null;
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.i(TAG, "video load fail" + vivoAdError.toString());
                param.setStatusLoadFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
                // Removing on failure frees the single slot, and the queued request loads now.
                mVideoMap.remove(param.getId());
                // Copying and clearing the field before the call leaves the queue empty when the
                // reload starts.
                ADParam queued = videoOpenParam;
                videoOpenParam = null;
                if (queued != null) {
                    loadVideoIntersitial(queued);
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "video load success");
                param.onDataLoaded();
                param.setStatusLoadSuccess();
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "video show");
                isAdShowSuccess = true;
                param.onADShow();
            }
        }, builder.build());
        vivoVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCompletion() {
                LogUtil.i(TAG, "video Completion");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.i(TAG, "video error" + vivoAdError.toString());
                isAdShowError = true;
                // A playback error is reported as a failed open; the entry stays in the map until
                // onAdClose or onAdFailed removes it.
                param.openFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
            }

            @Override
            public void onVideoPause() {
                LogUtil.i(TAG, "video Pause");
            }

            @Override
            public void onVideoPlay() {
                LogUtil.i(TAG, "video Play");
            }

            @Override
            public void onVideoStart() {
                LogUtil.i(TAG, "video Start");
            }
        });
        vivoVideoAd.loadVideoAd();
        // Stored under the request id that openVideoIntersitial later looks up.
        mVideoMap.put(param.getId(), vivoVideoAd);
    }

    public void openVideoIntersitial(final ADParam param, ADContainer container) {
        LogUtil.d(TAG, "Open video .paramId=" + param.getId());
        UnifiedVivoInterstitialAd videoAd = mVideoMap.get(param.getId());
        // Both an ad for this id and a live activity are needed; otherwise the request fails with
        // code -10 and is marked closed.
        if (videoAd != null && container.getActivity() != null) {
            isAdShowSuccess = false;
            isAdShowError = false;
            videoAd.showVideoAd(container.getActivity());
        } else {
            param.openFail("-10", "VivoVideoAd is null");
            param.setStatusClosed();
        }
    }
}
