// Stand-in for the vendor ad SDK's bridge from the host activity to a playing video.
package com.vivo.ad.video;

public interface ActivityBridge {
    boolean onBackPressed();

    void onResume();

    void onPause();
}
