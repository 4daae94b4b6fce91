// Stand-in for the vendor ad SDK's splash stage keys: the token stage and the JSON group keys of the report.
package com.vivo.mobilead.splash.tracking;

public class SplashStageKeys {
    public static final String API_TOKEN = "token";
    public static final String API_INIT = "init";
    public static final String LOAD_STAGE = "load";
    public static final String SHOW_STAGE = "show";
}
