package com.brilavan.ad.nat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilavan.core.common.img.PictureLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad as an interstitial plaque: its image over the width, title, description and button.
 */
public class NativePlaqueView extends NativeAdView {
    private CloseClickListener closeClickListener;

    public NativePlaqueView(Activity activity) {
        super(activity);
    }

    /**
     * With the loaded image, scaled to the width; the plaque registers itself with the ad source.
     */
    public void renderView(Bitmap bitmap, NativeAdData data, int width) {
        // Set before registering, so the ad source receives these FrameLayout params.
        setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Keeps the bitmap's aspect ratio with integer division: width 600 and a 1200x800 bitmap
        // give 600*800/1200 = 400 px. The bitmap must be non-null with a non-zero width.
        addContent(data, picture(bitmap), width * bitmap.getHeight() / bitmap.getWidth(), Gravity.FILL_HORIZONTAL);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        data.registerView(this, clickViews, getLayoutParams());
    }

    /**
     * At the given size; the first image is loaded into it. The caller registers it.
     */
    public void renderView(NativeAdData data, int width, int height) {
        setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        final ImageView picture = new ImageView(getContext());
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Height 0, so the picture takes the height the texts leave within the fixed size.
        addContent(data, picture, 0, Gravity.FILL_HORIZONTAL);
        // The image list must hold at least one URL, since get(0) is read. A failed load leaves
        // the picture blank.
        PictureLoader.getInstance().getPictureBitmap(getContext(), data.getImageList().get(0), new PictureLoader.PictureBitmapListener() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                picture.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFail(String url, String msg) {
            }
        });
    }

    public void setClickCloseListener(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    void onCloseClicked() {
        if (closeClickListener != null) {
            closeClickListener.closeClicked();
        }
    }

    public interface CloseClickListener {
        void closeClicked();
    }
}
