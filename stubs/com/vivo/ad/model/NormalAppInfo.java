// Stand-in for the vendor ad SDK's model of the app an ad promotes.
package com.vivo.ad.model;

public class NormalAppInfo {
    private final String appPackage;

    public NormalAppInfo(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
