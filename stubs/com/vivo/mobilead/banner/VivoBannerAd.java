// Stand-in for the vendor ad SDK's banner ad: it builds the SDK's BannerAdImp, whose view fetches and shows the
// ad once attached, and passes its reports on to the IAdListener.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.banner.BannerAdCallback;
import com.vivo.ad.banner.BannerAdImp;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final BannerAdImp bannerAdImp;

    public VivoBannerAd(Activity activity, BannerAdParams params, final IAdListener listener) {
        bannerAdImp = new BannerAdImp(activity, params, new BannerAdCallback() {
            @Override
            public void onAdReady() {
                listener.onAdReady();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdFailed(AdError error) {
                listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    public View getAdView() {
        return bannerAdImp.getView();
    }
}
