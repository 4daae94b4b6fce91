// Stand-in for the vendor ad SDK's per-ad configuration.
package com.vivo.ad.model;

public class AdConfig {
    private final int bannerStyle;

    public AdConfig(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public int getBannerStyle() {
        return bannerStyle;
    }
}
