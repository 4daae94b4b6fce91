package com.norneVio.vivo.VivoUtils;

/**
 * Ad interaction types; values are not contiguous, so compare against these constants only.
 */
public interface VAdType {

    int AD_WEBSITE = 1; // go to the h5 ad detail

    int AD_APP_DOWNLOADER = 2;  // go to the origin app store ad detail
    int AD_RPK = 8;  // go to the quick app ad
}
