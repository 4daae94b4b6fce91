// Stand-in for the vendor ad SDK's ad settings: the banner refresh period in seconds.
package com.vivo.mobilead.manager;

public class FPSetting {
    private static final FPSetting instance = new FPSetting();
    private final int bannerRefreshSeconds = 30;

    public static FPSetting getInstance() {
        return instance;
    }

    public int getBannerRefreshSeconds() {
        return bannerRefreshSeconds;
    }
}
