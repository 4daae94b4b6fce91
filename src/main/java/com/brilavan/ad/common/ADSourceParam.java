package com.brilavan.ad.common;

/**
 * What an ad source needs to start: its app id.
 */
public class ADSourceParam {
    private final String appId;

    /**
     * Keeps the app id as given. Null is not checked.
     */
    public ADSourceParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
