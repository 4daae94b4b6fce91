// Stand-in for the vendor ad SDK's interstitial listener.
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoInterstitialAdListener {
    void onAdReady();

    void onAdClose();

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdShow();
}
