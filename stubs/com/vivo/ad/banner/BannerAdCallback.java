// Stand-in for the vendor ad SDK's internal banner callback, through which the banner implementation reports.
package com.vivo.ad.banner;

import com.vivo.ad.model.AdError;

public interface BannerAdCallback {
    void onAdReady();

    void onAdShow();

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdClosed();
}
