// Stand-in for the vendor ad SDK's reward video. Only VivoAgent's loadNewVideo and openNewVideo use it, and
// nothing calls those (the game's "video" ads go through VivoVideoAd), so its load and show do nothing.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
    }

    public void loadAd() {
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void showAd(Activity activity) {
    }
}
