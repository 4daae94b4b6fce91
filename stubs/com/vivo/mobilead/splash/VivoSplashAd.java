// Stand-in for the vendor ad SDK's splash ad. It plays out as FullScreenAd says, in the given activity: the
// creative with a skip word, presented at once and dismissed after 3 s (or on skip). Its stages (token, init,
// load, show) are recorded through SplashTrackerManager on a SplashStageTracker, which reports them 10 s
// after the splash is created.
package com.vivo.mobilead.splash;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.splash.tracking.SplashStageKeys;
import com.vivo.mobilead.splash.tracking.SplashStageTracker;
import com.vivo.mobilead.splash.tracking.SplashTrackerManager;
import com.vivo.mobilead.util.FullScreenAd;

import java.util.Collections;
import java.util.UUID;

public class VivoSplashAd extends FullScreenAd {
    /** The ad type the tracker reports for a splash. */
    private static final int SPLASH_AD_TYPE = 1;
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final String token = UUID.randomUUID().toString();
    private final SplashStageTracker tracker = new SplashStageTracker();

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        super(params.getPositionId());
        this.activity = activity;
        this.listener = listener;
        this.params = params;
        tracker.setAdType(SPLASH_AD_TYPE);
        SplashTrackerManager.getInstance().addTracker(token, tracker);
        tracker.startTracking();
        SplashTrackerManager.getInstance().recordStage(token, SplashStageKeys.API_TOKEN, token);
        SplashTrackerManager.getInstance().recordTimestamp(token, "init:init");
    }

    public void loadAd() {
        SplashTrackerManager.getInstance().recordTimestamp(token, "load:load");
        load();
    }

    public void close() {
        dismiss();
    }

    @Override
    protected void onNoAd(int code, String msg) {
        SplashTrackerManager.getInstance().recordStage(token, "show:result", code);
        listener.onNoAD(new AdError(code, msg, token, null));
    }

    @Override
    protected void onReady() {
        SplashTrackerManager.getInstance().recordTimestamp(token, "load:stage1");
        tracker.setAdData(new ADItemData(params.getPositionId(), new AdMaterial(
                Collections.singletonList(MaterialHelper.CREATIVE_URL), params.getAppTitle(), params.getAppDesc()), null));
        show(activity, "跳过", 3000);
    }

    @Override
    protected void onShown() {
        SplashTrackerManager.getInstance().recordTimestamp(token, "show:show");
        SplashTrackerManager.getInstance().recordStage(token, "show:result", 1);
        listener.onADPresent();
    }

    @Override
    protected void onClicked() {
        listener.onADClicked();
    }

    @Override
    protected void onPlayedOut() {
        listener.onADDismissed();
    }

    @Override
    protected void onClosedEarly(int playedSeconds) {
        listener.onADDismissed();
    }
}
