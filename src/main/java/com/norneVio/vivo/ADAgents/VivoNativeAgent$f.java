package com.norneVio.vivo.ADAgents;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativePlaqueView;
import com.brilavan.core.common.img.PictureLoader;
import com.brilavan.core.common.ui.DipUtils;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAgent$f implements PictureLoader.PictureBitmapListener {
    public final VivoNativeAgent agent;
    public final Activity activity;
    public final NativeAdData data;
    public final ADParam param;

    public VivoNativeAgent$f(VivoNativeAgent agent, Activity activity, NativeAdData data, ADParam param) {
        this.agent = agent;
        this.activity = activity;
        this.data = data;
        this.param = param;
    }

    @Override
    public void onLoadFail(String url, String message) {
        // Any image load failure is reported as a failed show with an empty code, and no view is
        // stored for this id.
        this.param.openFail("", "natPlaque show failed");
    }

    @Override
    public void onLoadSuccess(String url, Bitmap bitmap) {
        // plaque height = image height scaled to the plaque width, plus 54dp
        int height = DipUtils.dip2px(this.activity, 54.0f) + (int) (((float) this.agent.plaqueWidth) * bitmap.getHeight() / bitmap.getWidth());
        NativePlaqueView nativePlaqueView = new NativePlaqueView(this.activity);
        nativePlaqueView.renderView(this.data, this.agent.plaqueWidth, height);
        nativePlaqueView.setClickCloseListener(new VivoNativeAgent$f$a(this));
        List<View> clickViews = new ArrayList<>();
        clickViews.add(nativePlaqueView);
        this.data.registerView(nativePlaqueView, clickViews, (FrameLayout.LayoutParams) nativePlaqueView.getLayoutParams());
        // The rendered view is kept under the param id so the agent can find it later; a second
        // success for the same id replaces the earlier view.
        this.agent.mNativeViews.put(this.param.getId(), nativePlaqueView);
    }
}
