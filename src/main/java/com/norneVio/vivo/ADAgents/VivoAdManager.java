/*
 * Sends ad requests to one of three agents chosen by the ADParam type string, and for "msg" ads
 * also by the open type. The class is used as a single shared instance. init() must run before the
 * load, open, close and lifecycle methods, because they dereference the agent fields it creates.
 * initSDK() or openSplash() stores the app id and starts VivoADAPI once. onPause and onResume
 * share a handler so that, while a splash may still be on screen, resuming the agents waits five
 * seconds instead of happening at once.
 */
package com.norneVio.vivo.ADAgents;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.norneVio.vivo.VivoUtils.VivoADAPI;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;

public class VivoAdManager {

    public static String TAG = "VivoAdManager";
    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    public static VivoAdManager mInstance;

    public VivoAgent mVivoAgent;
    public VivoNativeAgent mVivoNativeAgent;
    public VivoNativeMAgent mVivoNativeMAgent;
    /**
     * Set by initSDK and overwritten by openSplash with its placeId. The splash open path passes
     * it on to the agent.
     */
    public String mAppId;

    public final int RESUME = 1;
    public boolean isFirstSplash = true;
    /**
     * Set to true when a "splash" or "natSplash" ad is loaded, and never cleared here. From then
     * on, onResume checks whether the splash is closed before resuming.
     */
    public boolean hasSplashAD;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so the
     * first getInstance call must come from a thread that has a looper.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == RESUME) {
                splashResume();
            }
        }
    };

    public static VivoAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager();
        }
        return mInstance;
    }

    /**
     * Each call replaces all three agents with new ones. It always returns true.
     */
    public boolean init() {
        mVivoAgent = new VivoAgent();
        mVivoNativeAgent = new VivoNativeAgent();
        mVivoNativeMAgent = new VivoNativeMAgent();
        return true;
    }

    /**
     * The app id is stored on every call, but VivoADAPI is initialised only while it reports that
     * it is not yet inited.
     */
    public void initSDK(ADSourceParam adSourceParam) {
        mAppId = adSourceParam.getAppId();
        if (!VivoADAPI.getInstance().isInited()) {
            VivoADAPI.getInstance().init(SDKManager.getInstance().getApplication(), adSourceParam.getAppId());
        }
    }

    /**
     * The type must not be null, because a switch on a null String throws. Unknown types and
     * "natVideo" are ignored.
     */
    public void loadAD(ADParam adParam) {
        LogUtil.i(TAG, "loadAD type " + adParam.getType());
        String adType = adParam.getType();
        switch (adType) {
            case "natBanner":
            case "yuans":
                mVivoNativeAgent.loadAD(adParam);
                break;
            case "banner":
                mVivoAgent.loadBanner(adParam);
                break;
            case "splash":
                hasSplashAD =  true;
                mVivoAgent.loadSplash(adParam);
                break;
            case "natSplash":
                hasSplashAD =  true;
                mVivoNativeAgent.loadAD(adParam);
                break;
            case "video":
                mVivoAgent.loadVideo(adParam);
                break;
            case "plaque":
                mVivoAgent.loadIntersitial(adParam);
                break;
            case "plaqueVideo":
                mVivoNativeMAgent.loadVideoIntersitial(adParam);
                break;
            case "natPlaque":
                mVivoNativeAgent.loadAD(adParam);
                break;
            case "natVideo":
                break;
            case "msg":
                // A "msg" opened as a plaque is shown by the interstitial agent, so it loads there.
                if ("plaque".equals(adParam.getOpenType())) {
                    mVivoAgent.loadIntersitial(adParam);
                    break;
                }
                mVivoNativeAgent.loadAD(adParam);
                break;
        }
    }

    /**
     * For "msg", only the "banner" and "plaque" open types do anything. The other open types, like
     * "natSplash", "yuans" and "natVideo", are no-ops here.
     */
    public void openAD(ADParam adParam, ADContainer adContainer) {
        LogUtil.i(TAG, "openAD type " + adParam.getType() + ",openType=" + adParam.getOpenType());
        String adType = adParam.getType();
        switch (adType) {
            case "splash":
                mVivoAgent.openSplash(mAppId, adParam);
                break;
            case "natSplash":
                break;
            case "banner":
                mVivoAgent.openBanner(adParam, adContainer);
                break;
            case "natBanner":
                mVivoNativeAgent.openBanner(adParam, adContainer);
                break;
            case "yuans":
                break;
            case "video":
                mVivoAgent.openVideo(adParam);
                break;
            case "plaque":
                mVivoAgent.openIntersitial(adParam);
                break;
            case "plaqueVideo":
                mVivoNativeMAgent.openVideoIntersitial(adParam, adContainer);
                break;
            case "natVideo":
                break;
            case "natPlaque":
                mVivoNativeAgent.openIntersitial(adParam, adContainer);
                break;
            case "msg": {
                String openAdType = adParam.getOpenType();
                switch (openAdType) {
                    case "splash":
                        break;
                    case "banner":
                        mVivoAgent.openBanner(adParam, adContainer);
                        break;
                    case "plaque":
                        mVivoAgent.openIntersitial(adParam);
                        break;
                }
                break;
            }
        }
    }

    /**
     * Only the banner and interstitial types call an agent's close method. Every other type, and
     * any unknown type, only logs.
     */
    public void closeAD(ADParam adParam) {
        String adType = adParam.getType();
        LogUtil.i(TAG, "Close type " + adType + ",openType=" + adParam.getOpenType());
        switch (adType) {
            case "natSplash":
                break;
            case "splash":
                break;
            case "natBanner":
                mVivoNativeAgent.closeBanner(adParam);
                break;
            case "yuans":
                break;
            case "banner":
                mVivoAgent.closeBanner(adParam);
                break;
            case "natVideo":
                break;
            case "video":
                break;
            case "natPlaque":
                mVivoNativeAgent.closeIntersitial(adParam);
                break;
            case "plaqueVideo":
                break;
            case "plaque":
                mVivoAgent.closeIntersitial(adParam);
                break;
            case "msg":
                break;
        }
    }

    /**
     * For example, if a splash was loaded and VivoADAPI does not report it closed, the agents
     * resume 5000 ms later. If onPause runs within that time, the pending resume is cancelled.
     */
    public void onResume() {
        if (hasSplashAD && !VivoADAPI.getInstance().isSplashClose()) {
            mHandler.sendEmptyMessageDelayed(RESUME, 5000);
        } else {
            splashResume();
        }
    }

    public void onPause() {
        // Clearing the closed flag means that the next onResume defers again, provided a splash
        // was loaded.
        VivoADAPI.getInstance().setSplashClose(false);
        splashPause();
    }

    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
    }

    private void splashPause() {
        LogUtil.i(TAG, "splashPause");
        // Dropping any pending deferred resume stops the agents from being resumed while the app
        // is paused.
        mHandler.removeMessages(RESUME);
        mVivoAgent.onPause();
        mVivoNativeAgent.onPause();
    }

    private void splashResume() {
        LogUtil.i(TAG, "splashResume");
        mVivoAgent.onResume();
        mVivoNativeAgent.onResume();
    }

    public boolean onBackPressed() {
        return mVivoAgent.onBackPressed();
    }

    /**
     * placeId is used both as the stored app id and as the id for starting VivoADAPI. id is passed
     * to the splash activity as the ad code.
     */
    public void openSplash(String id, String placeId, String from, String to) {
        mAppId = placeId;
        if (!VivoADAPI.getInstance().isInited()) {
            VivoADAPI.getInstance().init(SDKManager.getInstance().getApplication(), placeId);
        }
        // KITKAT is API level 19. On older devices no activity starts, and a load failure is
        // recorded under id instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(SDKManager.getInstance().getCurrentActivity(), VivoSplashActivity.class);
            intent.putExtra("ad_appid", placeId);
            intent.putExtra("ad_code", id);
            SDKManager.getInstance().getCurrentActivity().startActivity(intent);
            // Passing 0,0 removes the transition animation, so the splash activity appears without
            // one.
            SDKManager.getInstance().getCurrentActivity().overridePendingTransition(0,0);
        } else {
            // 统计所用
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, id);
            LogUtil.d(TAG , "openSplash: Build.VERSION.SDK_INT < 19 , is too old for vivo sdk.");
        }
    }
}
