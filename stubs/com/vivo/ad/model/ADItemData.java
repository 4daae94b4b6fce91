// Stand-in for the vendor ad SDK's served-ad model. The stand-in serves plain ads: an app ad (icon, title,
// description and a button) or an image ad, with no deeplinks, feedback options or mark logo.
package com.vivo.ad.model;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ADItemData {
    private final String adId;
    private final String requestID = UUID.randomUUID().toString();
    private final String token = UUID.randomUUID().toString();
    private final AdMaterial adMaterial;
    private final NormalAppInfo normalAppInfo;

    public ADItemData(String adId, AdMaterial adMaterial, NormalAppInfo normalAppInfo) {
        this.adId = adId;
        this.adMaterial = adMaterial;
        this.normalAppInfo = normalAppInfo;
    }

    /** 20: icon, title and description with a button (app ads); 1: one image across the ad. */
    public int getMaterialType() {
        return isAppAd() ? 20 : 1;
    }

    /** 2: app download ad; 1: plain ad. */
    public int getAdStyle() {
        return isAppAd() ? 2 : 1;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public Deeplink getNormalDeeplink() {
        return null;
    }

    public Deeplink getRpkDeeplink() {
        return null;
    }

    public boolean isAppAd() {
        return normalAppInfo != null;
    }

    public boolean isRpkAd() {
        return false;
    }

    public AdConfig getAdConfig() {
        return null;
    }

    public String getAdId() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public int[] getShowPriority() {
        return null;
    }

    public String getRequestID() {
        return requestID;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public String getAdLogo() {
        return null;
    }

    public String getAdText() {
        return "广告";
    }

    public String getTag() {
        return null;
    }

    public List<String> getFeedbacks() {
        return Collections.emptyList();
    }
}
