// Stand-in for the vendor ad SDK's splash listener.
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onNoAD(AdError error);

    void onADDismissed();

    void onADPresent();

    void onADClicked();
}
