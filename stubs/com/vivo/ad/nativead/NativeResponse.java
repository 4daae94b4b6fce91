// Stand-in for the vendor ad SDK's native ad: an app not installed (status 0) with an icon, a title, a
// description and the mark text "广告". What a position serves is set at the vendor's side; here a position id
// containing "video" serves a video (material mode 4, no images), one containing "group" three images (mode 1),
// any other one image (mode 1).
// registerView makes the container and the click view report clicks, and starts the video view.
package com.vivo.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeResponse {
    private final String positionId;
    private final NativeAdListener listener;

    public NativeResponse(String positionId, NativeAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    public String getAdMarkUrl() {
        return null;
    }

    public String getAdMarkText() {
        return "广告";
    }

    public String getAdTag() {
        return null;
    }

    public String getIconUrl() {
        return MaterialHelper.ICON_URL;
    }

    public String getTitle() {
        return "示例应用";
    }

    public String getDesc() {
        return "原生广告 " + positionId;
    }

    /** 0: the app is not installed; 1: it is. */
    public int getAPPStatus() {
        return 0;
    }

    /** 1: group of images; 4: video. */
    public int getMaterialMode() {
        return isVideo() ? 4 : 1;
    }

    public List<String> getImgUrl() {
        return isVideo() ? Collections.<String>emptyList()
                : Collections.nCopies(positionId.contains("group") ? 3 : 1, MaterialHelper.CREATIVE_URL);
    }

    private boolean isVideo() {
        return positionId.contains("video");
    }

    /** adMarkParams: where the SDK would place its mark; the stand-in adds none. */
    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams adMarkParams, View clickView) {
        View.OnClickListener click = v -> listener.onClick(this);
        container.setOnClickListener(click);
        if (clickView != null) {
            clickView.setOnClickListener(click);
        }
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams adMarkParams, View clickView, NativeVideoView videoView) {
        registerView(container, adMarkParams, clickView);
        if (videoView != null) {
            videoView.start();
        }
    }
}
