/*
 * Builds a horizontal banner strip for a loaded native ad on top of the shared NativeAdView marks.
 * renderView lays out the icon, the texts and an optional button, starts the icon loading, adds
 * the logo and close control, then hands the strip to the ad source through registerView. A tap on
 * the close control goes through onCloseClicked to the listener set with setClickCloseListener.
 */
package com.brilavan.ad.nat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavan.core.common.img.PictureLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad as a banner strip: icon (or first image), title and description, button.
 */
public class NativeBannerView extends NativeAdView {
    private CloseClickListener closeClickListener;

    public NativeBannerView(Activity activity) {
        super(activity);
    }

    /**
     * Builds the strip and registers it with the ad source, which takes clicks on it once it is
     * shown.
     */
    public void renderView(NativeAdData data, boolean showIcon, boolean showButton) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The icon URL falls back to the first entry of the image list. With neither, no icon view
        // is added even when showIcon is true.
        String url = data.getIconBitmapUrl();
        if (url == null && data.getImageList() != null && data.getImageList().size() > 0) {
            url = data.getImageList().get(0);
        }
        if (showIcon && url != null) {
            final ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            content.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The icon view is already in the layout, so it stays empty until the bitmap arrives
            // in the callback, and stays empty if loading fails.
            PictureLoader.getInstance().getPictureBitmap(getContext(), url, new PictureLoader.PictureBitmapListener() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    icon.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFail(String url, String msg) {
                }
            });
        }
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        text(texts, data.getTittle(), 14, Color.BLACK);
        text(texts, data.getDesc(), 12, Color.DKGRAY);
        // Width 0 with weight 1 lets the texts take the room the icon and button leave.
        content.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (showButton) {
            TextView button = text(content, data.getButtonText(), 14, Color.WHITE);
            button.setBackgroundColor(0xFF1E88E5);
        }
        // This is added before addMarks, so the logo and close control draw above the content.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addMarks(data);
        // The whole strip is the only click view, passed along with whatever layout params it
        // holds at this point.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        data.registerView(this, clickViews, getLayoutParams());
    }

    public void setClickCloseListener(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    void onCloseClicked() {
        // Without a listener, a tap on the close control does nothing.
        if (closeClickListener != null) {
            closeClickListener.closeClicked();
        }
    }

    public interface CloseClickListener {
        void closeClicked();
    }
}
