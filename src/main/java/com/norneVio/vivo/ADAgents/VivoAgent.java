/*
 * Connects a game's ad requests, each carried by an ADParam, to the vivo ad SDK for splash,
 * interstitial, banner and two kinds of reward video. Each load method builds an SDK ad object and
 * files it under adParam.getId() in a SparseArray, and the matching open method looks it up by
 * that id, so a load must come before an open with the same id. SDK callbacks are turned back into
 * ADParam status calls: onDataLoaded and setStatusLoadSuccess when ready, and openSuccess or
 * openFail followed by setStatusClosed when closed. Reward outcomes rest on completion flags that
 * playback callbacks set and each open resets, and onResume can report a finished legacy video
 * whose param is still pending. Banners are created only at open time, and splash is handed off to
 * VivoSplashActivity.
 */
package com.norneVio.vivo.ADAgents;

import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class VivoAgent {
    public static final String AGENTNAME = "vivo";
    public static final String TAG = "VivoAgent";
    /**
     * Param of the legacy video now on screen: set by openVideo, cleared by its close callbacks,
     * and read by onResume to report a completed play.
     */
    public ADParam videoOpenParam;
    public boolean isSetSplashPosId = false;
    /**
     * Interstitials that are loaded and not yet closed or failed, keyed by ADParam id; onAdClose
     * and onAdFailed remove their entry.
     */
    public SparseArray<UnifiedVivoInterstitialAd> mInterstitialAdMap = new SparseArray<>();
    /**
     * Banner views keyed by param id, so closeBanner can find and detach the view for a given
     * param.
     */
    public SparseArray<View> bannerSparseArray = new SparseArray<>();
    /**
     * Set on banner exposure and cleared by closeBanner; the SDK's close callback calls
     * closeBanner only while this is true.
     */
    public boolean isBannerShowing;
    /**
     * Target for back, resume and pause forwarding; while null those hooks do nothing and
     * onBackPressed returns false.
     */
    public ActivityBridge mActivityBridge = null;

    /**
     * Legacy video ads keyed by param id, filled by loadVideo and read by openVideo.
     */
    public SparseArray<VivoVideoAd> videoMap = new SparseArray<>();
    /**
     * One flag shared by every legacy video: reset in openVideo, set by the completion callbacks,
     * and read on close to choose success or "-17".
     */
    public boolean isVideoComplete = false;
    /**
     * Same role for unified reward videos; it is a single flag for all ids, so overlapping plays
     * would share it.
     */
    public boolean isNewVideoComplete = false;

    public SparseArray<UnifiedVivoRewardVideoAd> newVideoMap = new SparseArray<>();

    public VivoAgent() {



    }

    /**
     * No SDK request happens here: the status is marked loaded at once, and openSplash hands the
     * code and param to VivoSplashActivity.
     */
    public void loadSplash( final ADParam adParam){
        adParam.setStatusLoadSuccess();
    }

    /**
     * Here code is the app id (sent as "ad_appid"), while the placement code comes from adParam.
     */
    public void openSplash(String code, final ADParam adParam) {
        // KITKAT is API 19; below it the open fails with "-10" and no activity is started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            adParam.openFail("-10","Build.VERSION.SDK_INT < 19 , is too old for vivo sdk.");
            LogUtil.d(TAG, "openSplash: Build.VERSION.SDK_INT < 19 , is too old for vivo sdk.");
            return;
        }
        Intent intent = new Intent(SDKManager.getInstance().getCurrentActivity(), VivoSplashActivity.class);
        intent.putExtra("ad_appid", code);
        intent.putExtra("ad_code", adParam.getCode());
        // Intent.putExtra only accepts a Serializable or Parcelable object, so ADParam has to be
        // one of these for the splash activity to receive it.
        intent.putExtra("ad_param", adParam);
        SDKManager.getInstance().getCurrentActivity().startActivity(intent);
        // Zero animation resources turn off the window transition, so the splash appears without
        // one.
        SDKManager.getInstance().getCurrentActivity().overridePendingTransition(0, 0);
    }

    /**
     * Builds the interstitial against the current activity, starts loading, and stores it under
     * the param id; a failed load or a close removes it again, so every show needs its own load.
     */
    public void loadIntersitial(final ADParam adParam) {
        String codeID = adParam.getCode();
        AdParams.Builder adParamsBuilder = new AdParams.Builder(codeID);// 插屏广告id

        UnifiedVivoInterstitialAd vivoInterstitialAd = new UnifiedVivoInterstitialAd(SDKManager.getInstance().getCurrentActivity(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                //插屏广告数据加载成功回调
                LogUtil.i(TAG, "plaque load success");
                if(adParam!=null) {
                    adParam.onDataLoaded();
                    adParam.setStatusLoadSuccess();
                }
            }

            @Override
            public void onAdClose() {
                //插屏广告关闭回调
                LogUtil.i(TAG, "plaque closed");
                if(adParam!=null) {
                    // A close is reported as a successful open and then as closed; removing the
                    // entry means the next open for this id fails with "-10" unless it is loaded
                    // again.
                    adParam.openSuccess();
                    adParam.setStatusClosed();
                    mInterstitialAdMap.remove(adParam.getId());
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                //插屏广告数据加载失败回调
                LogUtil.i(TAG, "plaque load fail" + vivoAdError.toString());
                if(adParam!=null) {
                    // The numeric SDK error code becomes a string by concatenating it with "".
                    adParam.setStatusLoadFail(vivoAdError.getCode()+"",vivoAdError.getMsg());
                    mInterstitialAdMap.remove(adParam.getId());
                }
            }

            @Override
            public void onAdClick() {
                //插屏广告点击回调
                LogUtil.i(TAG, "plaque clicked");
                if(adParam!=null) {
                    adParam.onClicked();
                }
            }

            @Override
            public void onAdShow() {
                //插屏广告显示成功回调
                LogUtil.i(TAG, "Plaque show");
                if(adParam!=null) {
                    adParam.onADShow();
                }
            }
        }, adParamsBuilder.build());
        vivoInterstitialAd.loadAd();
        mInterstitialAdMap.put(adParam.getId(),vivoInterstitialAd);
    }

    /**
     * Shows whatever is stored for the id without checking that onAdReady fired; the result
     * arrives later through onAdShow and onAdClose.
     */
    public void openIntersitial(ADParam adParam) {
        UnifiedVivoInterstitialAd unifiedVivoInterstitialAd = mInterstitialAdMap.get(adParam.getId());
        if(unifiedVivoInterstitialAd!=null){
            unifiedVivoInterstitialAd.showAd();
        }else{
            if(adParam!=null) {
                // No entry means the id was never loaded, or its ad already closed or failed.
                adParam.openFail("-10","interstitial ad show failed");
            }
        }
    }
    /**
     * Updates only the param status; the SDK ad itself is not dismissed here.
     */
    public void closeIntersitial(ADParam adParam){
        if(adParam!=null) {
            adParam.setStatusClosed();
        }
    }

    public void loadNewVideo(final ADParam adParam) {
        AdParams.Builder adParamsBuilder = new AdParams.Builder(adParam.getCode());// 激励视频广告id

        // Built with the application rather than an activity; the activity is supplied only at
        // showAd time in openNewVideo.
        UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd = new UnifiedVivoRewardVideoAd(SDKManager.getInstance().getApplication(), adParamsBuilder.build(), new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() {
                //激励视频广告素材加载成功回调
                LogUtil.i(TAG, "NewVideo load success.paramId=" + adParam.getId());
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();
            }

            public void onAdFailed(VivoAdError vivoAdError) {
                //激励视频广告错误回调
                LogUtil.i(TAG, "NewVideo load fail:" + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // The error code string gets a trailing space, unlike the interstitial path.
                adParam.setStatusLoadFail(vivoAdError.getCode() + " ", vivoAdError.getMsg());
            }

            public void onAdClick() {
                //激励视频广告点击回调
                LogUtil.i(TAG, "NewVideo onAdClick");
                adParam.onClicked();
            }

            public void onAdClose() {
                //激励视频广告关闭回调
                LogUtil.i(TAG, "NewVideo onAdClose");
                // Only a video played to its end is rewarded; closing it earlier reports "-17".
                if (isNewVideoComplete) {
                    adParam.openSuccess();
                } else {
                    adParam.openFail("-17","The video didn't finish");
                }
                adParam.setStatusClosed();
                // Removing the entry makes each load good for one show.
                newVideoMap.remove(adParam.getId());
            }

            public void onAdShow() {
                //激励视频广告曝光回调
                LogUtil.i(TAG, "NewVideo onAdShow");
                adParam.onADShow();
            }

        });
        //加载广告
        unifiedVivoRewardVideoAd.loadAd();
        newVideoMap.put(adParam.getId(), unifiedVivoRewardVideoAd);
    }

    public void openNewVideo(final ADParam adParam) {
        // Reset before each show so a completion from an earlier reward play does not carry over.
        isNewVideoComplete = false;
        LogUtil.d(TAG, "Open newVideo .paramId=" + adParam.getId());
        final UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd = newVideoMap.get(adParam.getId());
        if (unifiedVivoRewardVideoAd != null) {
            // A fresh media listener is attached on each show, holding this call's adParam; its
            // completion callback sets the flag that onAdClose reads.
            unifiedVivoRewardVideoAd.setMediaListener(new MediaListener() {

                @Override
                public void onVideoStart() {
                    LogUtil.i(TAG, "NewVideo onVideoStart");
                }

                @Override
                public void onVideoPlay() {
                    LogUtil.i(TAG, "NewVideo onVideoPlay....");

                }

                @Override
                public void onVideoPause() {
                    LogUtil.i(TAG, "NewVideo onVideoPause....");
                }

                @Override
                public void onVideoCompletion() {
                    LogUtil.i(TAG, "NewVideo onVideoCompletion");
                    isNewVideoComplete = true;
                    LogUtil.i(TAG, "Video completed." + "paramId=" + adParam.getId());

                }

                @Override
                public void onVideoError(VivoAdError vivoAdError) {
                    LogUtil.i(TAG, "NewVideo onVideoError:" + vivoAdError.toString());
                    // A playback error reports the failure and closes the param right here,
                    // without waiting for onAdClose.
                    adParam.openFail(vivoAdError.getCode()+" ",vivoAdError.getMsg());
                    adParam.setStatusClosed();

                }

            });

            //展示广告
            unifiedVivoRewardVideoAd.showAd(SDKManager.getInstance().getCurrentActivity());
        } else {
            // Reached when the id was never loaded or its ad was already removed after an earlier
            // close.
            adParam.openFail("-10","UnifiedVivoRewardVideoAd is null");
            adParam.setStatusClosed();
        }
    }

    public void loadVideo(final ADParam adParam) {
        VideoAdParams.Builder adParamsBuilder = new VideoAdParams.Builder(adParam.getCode());// 视频广告id

        // Unlike the reward ad above, this legacy video is built with the current activity.
        VivoVideoAd vivoVideoAd = new VivoVideoAd(SDKManager.getInstance().getCurrentActivity(), adParamsBuilder.build(), new VideoAdListener() {
            @Override
            public void onAdLoad() {
                //视频素材缓存成功回调
                LogUtil.i(TAG, "Video load success." + "paramId=" + adParam.getId());
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();
            }

            @Override
            public void onAdFailed(String errorMsg) {
                //视频素材缓存失败回调
                LogUtil.i(TAG, "Video load fail," + "msg=" + errorMsg + ", paramId=" + adParam.getId());
                // This callback carries only a message, so load failures use the fixed code "-5".
                adParam.setStatusLoadFail("-5",errorMsg);
            }

            // Nothing is reported to adParam for a request limit.
            @Override
            public void onRequestLimit() {
                //请求限制回调
            }

            @Override
            public void onFrequency() {
                //频率限制回调
                LogUtil.i(TAG, "Video load frequency " + " adParam.paramId=" + adParam.getId());
                // A frequency limit is reported as a load failure with code "-5".
                adParam.setStatusLoadFail("-5","Video load frequency");
            }

            @Override
            public void onVideoStart() {
                //视频开始播放回调
                LogUtil.i(TAG, "Video  onVideoStart");
                // Exposure is reported when playback starts.
                adParam.onADShow();
            }

            @Override
            public void onVideoClose(int i) {
                //视频关闭回调
                LogUtil.i(TAG, "Video closed. i=" + i + "  paramId=" + adParam.getId() + " isVideoComplete:" + isVideoComplete);
                // For example, closing a 30-second video at 10 seconds means onVideoCompletion
                // never ran, so the flag is still false and openFail "-17" is sent.
                if (isVideoComplete) {
                    adParam.openSuccess();
                } else {
                    adParam.openFail("-17","The video didn't finish");
                }
                adParam.setStatusClosed();
                // Closed, so the game's next resume has no play left to report.
                videoOpenParam = null;
            }

            @Override
            public void onVideoError(String errorMsg) {
                //播放异常回调
                LogUtil.i(TAG, "Video play fail. errorMsg=" + errorMsg + ", paramId=" + adParam.getId());
                // The param is marked closed after the failure, so the caller sees the play as
                // ended.
                adParam.openFail("-5",errorMsg);
                adParam.setStatusClosed();
            }

            @Override
            public void onVideoCompletion() {
                //播放完成回调
                isVideoComplete = true;
                LogUtil.i(TAG, "Video completed." + "paramId=" + adParam.getId());
            }

            @Override
            public void onNetError(String errorMsg) {
                //网络错误回调
                LogUtil.i(TAG, "Video net error." + "errorMsg=" + errorMsg + "  paramId=" + adParam.getId());
                adParam.setStatusLoadFail("-5","Video net error." + "errorMsg=" + errorMsg);
            }

            @Override
            public void onVideoCloseAfterComplete() {
                //播放完成后关闭视频回调
                LogUtil.i(TAG, "Video closed after complete." + "paramId=" + adParam.getId());
                // This callback reports success directly, without reading the flag that
                // onVideoClose depends on.
                isVideoComplete = true;
                adParam.openSuccess();
                adParam.setStatusClosed();
                videoOpenParam = null;
            }
        });
        vivoVideoAd.loadAd();
        videoMap.put(adParam.getId(), vivoVideoAd);
    }

    /**
     * Records the param for onResume and resets the completion flag before showing, so an earlier
     * play's completion cannot count for this one.
     */
    public void openVideo(ADParam adParam) {
        videoOpenParam = adParam;
        isVideoComplete = false;
        LogUtil.d(TAG, "Open video .paramId=" + adParam.getId());
        VivoVideoAd vivoVideoAd = videoMap.get(adParam.getId());
        if (vivoVideoAd != null) {
            vivoVideoAd.showAd(SDKManager.getInstance().getCurrentActivity());
        } else {
            // The bridge is cleared so that back, resume and pause stop forwarding when there is
            // no video to show.
            mActivityBridge = null;
            adParam.openFail("-10","VivoVideoAd is null");
            adParam.setStatusClosed();
        }
    }

    /**
     * Empty: legacy videos close only through their SDK callbacks.
     */
    public void closeVideo(ADParam adParam){

    }
    public void loadOfferWall(ADParam adParam) {

    }

    public void openOfferWall(ADParam adParam) {

    }
    /**
     * Nothing to preload: the banner is reported loaded and the SDK object is created in
     * openBanner.
     */
    public void loadBanner(final ADParam adParam) {
        adParam.setStatusLoadSuccess();
    }

    public void openBanner(final ADParam adParam, final ADContainer adContainer) {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(adParam.getCode());
        // The SDK reloads the banner content every 30 seconds.
        builder.setRefreshIntervalSeconds(30);           //banner周期性刷新间隔(秒)
        VivoBannerAd vivoBannerAd = new VivoBannerAd(SDKManager.getInstance().getCurrentActivity(), builder.build(), new IAdListener() {
            @Override
            public void onAdShow() {
                //Banner广告曝光回调
                isBannerShowing = true;
                if(adParam!=null) {
                    adParam.onADShow();
                    // Exposure counts as both a show and a successful open, since openBanner
                    // itself reports nothing.
                    adParam.openSuccess();
                }
            }

            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(com.vivo.mobilead.model.VivoAdError vivoAdError) {
                //Banner广告加载失败回调
                LogUtil.i(TAG, "banner load fail::"+vivoAdError);
                if(adParam!=null) {
                    adParam.openFail(vivoAdError.getErrorCode()+"",vivoAdError.getErrorMsg());
                }
            }

            @Override
            public void onAdClick() {
                //Banner广告点击回调
                LogUtil.i(TAG, "Banner clicked");
                if(adParam!=null) {
                    adParam.onClicked();
                }
            }

            @Override
            public void onAdClosed() {
                //Banner广告关闭回调
                LogUtil.i(TAG, "Banner closed");
                // Acts only if the view is still tracked and a show happened, which keeps the
                // callback from running closeBanner after it has already run.
                if (bannerSparseArray.get(adParam.getId()) != null) {
                    if (isBannerShowing) {
                        closeBanner(adParam);
                    }
                }
            }
        });
        View adView = vivoBannerAd.getAdView();
        // With no view, nothing is stored or added and no failure is reported here; any error
        // comes through onAdFailed.
        if (adView != null) {
            bannerSparseArray.put(adParam.getId(), adView);
            if (adContainer != null) {
                // The view is added to the container under the tag "natBanner".
                adContainer.addADView(adView, "natBanner");
            }
        }
    }

    /**
     * Detaches the tracked view, forgets it and marks the param closed; the showing flag is
     * cleared even when no view was stored for this id.
     */
    public void closeBanner(ADParam adParam) {
        if (bannerSparseArray.get(adParam.getId()) != null) {
            View adView = bannerSparseArray.get(adParam.getId());
            bannerSparseArray.remove(adParam.getId());
            UIConmentUtil.removeView(adView);
            if(adParam!=null) {
                adParam.setStatusClosed();
            }
        }
        isBannerShowing = false;
    }

    /**
     * Returns true only when the bridge consumed the back press; false leaves the press for the
     * caller to handle.
     */
    public boolean onBackPressed() {
        if (mActivityBridge != null) {
            return mActivityBridge.onBackPressed();
        }
        return false;
    }

    public void onResume() {
        if (mActivityBridge != null) {
            mActivityBridge.onResume();
        }
        // Example: onVideoCompletion fired and the game resumes before any close callback;
        // videoOpenParam is still set, so success and closed are reported here and the flag is
        // reset.
        if (isVideoComplete && videoOpenParam != null) {
            videoOpenParam.openSuccess();
            videoOpenParam.setStatusClosed();
            isVideoComplete = false;
        }
    }

    /**
     * Only forwards to the bridge; pausing does not change any ad state.
     */
    public void onPause() {
        if (mActivityBridge != null) {
            mActivityBridge.onPause();
        }
    }
}
