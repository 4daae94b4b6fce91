/*
 * Loads the images of a native ad, draws the ad in one of several layouts inside the "msg" layout
 * from SDKManager, and tracks each drawn view so it can be closed. loadNativeAdResource fetches
 * every image URL through PictureLoader and stores the bitmaps in bitmapsMap once all non-null
 * URLs have loaded. rendNativeAD then picks a layout from the render type and the ADParam
 * substyle. Each open method takes and removes those bitmaps, builds the view, registers it with
 * the NativeData and records it in msgMap. closeAd, or the view's own close button, removes the
 * view again, so loading has to finish before rendering or the image layouts report openFail
 * unless a media view exists.
 */
package com.brilavan.game;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.ad.nat.NativeFullScreenView;
import com.brilavan.ad.nat.NativeMsgView;
import com.brilavan.ad.nat.NativeMsgWithMainPicture;
import com.brilavan.core.common.img.PictureLoader;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.DeviceUtil;
import com.brilavan.core.common.utils.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 原生二次渲染封装
 */
public class AdNativeRend {
    public final String TAG = "AdNativeRend";


    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * loaded bitmaps and shown views.
     */
    public static AdNativeRend mAdNativeRend;
    /**
     * Holds the view currently shown for each ad. Every open method overwrites its ad's entry, and
     * both closeAd and the close listeners remove it.
     */
    public HashMap<ADParam, ViewGroup> msgMap;
    /**
     * Holds bitmaps that loadNativeAdResource has finished loading and that wait for one render.
     * Each open method reads and removes its ad's entry, so one loaded set serves only one render.
     */
    public HashMap<ADParam, List<Bitmap>> bitmapsMap;

    public AdNativeRend() {
        msgMap = new HashMap<>();
        bitmapsMap = new HashMap<>();
    }

    /**
     * No locking is used; the instance is built on the first call and returned unchanged after
     * that.
     */
    public static AdNativeRend getInstance() {
        if (null == mAdNativeRend) {
            mAdNativeRend = new AdNativeRend();
        }
        return mAdNativeRend;
    }

    /**
     * 加载原生资源
     *
     * @param adParam
     */
    public void loadNativeAdResource(final ADParam adParam) {
        // A null ADParam is ignored with no status change.
        if (adParam != null) {
            final NativeData nativeData = SDKManager.getInstance().getNativeData(adParam);
            // The image path runs only when NativeData exists and has at least one image URL. Ads
            // with no images fall through to the check below.
            if (nativeData != null && nativeData.getImageList() != null && nativeData.getImageList().size() > 0) {
                final List<Bitmap> bitmaps = new ArrayList<>();
                for (String url : nativeData.getImageList()) {
                    // A null URL gets no load and is left out of the count below.
                    if (url != null) {
                        // Each bitmap is appended when its success callback runs, so the list
                        // order follows callback order, not necessarily the URL order.
                        PictureLoader.getInstance().getPictureBitmap(SDKManager.getInstance().getApplication(), url, new PictureLoader.PictureBitmapListener() {
                            @Override
                            public void onLoadSuccess(String loadedUrl, Bitmap bitmap) {
                                bitmaps.add(bitmap);
                                // The stored list only appears once every non-null image URL has loaded.
                                if (bitmaps.size() == nativeData.getImageList().size() - Collections.frequency(nativeData.getImageList(), null)) {
                                    // Example: three URLs with one null need 3 - 1 = 2 bitmaps, so
                                    // the list is stored when the second success arrives.
                                    bitmapsMap.put(adParam, bitmaps);
                                }
                            }

                            @Override
                            public void onLoadFail(String failedUrl, String msg) {
                                // A failed image leaves the count short, so the list for this load
                                // is never stored, and the ad is marked as failed to load.
                                adParam.setStatusLoadFail("", "Picture load failed.");
                            }
                        });
                    }
                }
            } else if (nativeData == null || (nativeData.getMediaView() == null && !nativeData.getRenderType().equals("model"))) {
                // Reached when the image list is null or empty. A null NativeData fails here,
                // while an ad with a media view or the "model" render type gets no failure,
                // because it can render without images.
                adParam.openFail("", "NativeAd load failed.");
            }
        }
    }

    /**
     * 渲染广告
     *
     * @param nativeData
     */
    public void rendNativeAD(NativeData nativeData, int width, int height, int marginLeft, int marginTop) {
        if (nativeData != null) {
            // A zero height becomes a 16:9 height from the width; for example, width 640 gives 640
            // * 9 / 16 = 360.
            if (height == 0) {
                height = width * 9 / 16;
            }
            ADParam adParam = nativeData.getADParam();
            // Model-rendered ads skip the substyle switch entirely.
            if (nativeData.getRenderType().equals("model")) {
                openNativeMsgWithModel(nativeData, width, height, marginLeft, marginTop);
            } else {
                int style;
                // Without an ADParam the substyle defaults to 0, the bottom-button layout.
                if (adParam != null) {
                    style = adParam.getSubstyle();
                } else {
                    style = 0;
                }
                switch (style) {
                    // Because default sits with case 0, any unknown substyle also gets the
                    // bottom-button layout.
                    default:
                    case 0:
                        openMsgWithBottomButton(nativeData, width, height, marginLeft, marginTop);
                        break;
                    case 1:
                        openMsgFullScreenAd(nativeData, width, height, marginLeft, marginTop);
                        break;
                    case 2:
                        openNativeMsgWithMainPicture(nativeData, width, height, marginLeft, marginTop);
                        break;
                    case 3:
                        openMsgWithRightBottomButton(nativeData, width, height, marginLeft, marginTop);
                        break;
                }
            }
        }
    }

    /**
     * 关闭广告
     *
     * @param name
     */
    public void closeAd(String name) {
        // Matches on position name and closes only the first matching ad.
        for (ADParam adParam : msgMap.keySet()) {
            if (adParam.getPositionName().equals(name)) {
                // The view is taken from the layout before the entry is removed. The break right
                // after the removal stops the keySet loop, which would otherwise go on over a map
                // that has just changed.
                UIConmentUtil.removeView(msgMap.get(adParam));
                msgMap.remove(adParam);
                adParam.setNativeDataClosedStatus();
                break;
            }
        }
    }

    /**
     * 打开原生带按钮样式的广告
     *
     * @param nativeData
     * @param width
     * @param height
     * @param marginLeft
     * @param marginTop
     */
    private void openMsgWithBottomButton(final NativeData nativeData, int width, int height, final int marginLeft, int marginTop) {
        Log.i(TAG, "openMsgWithBottomButton:width=" + width + ",height=" + height + ",x=" + marginLeft + ",y=" + marginTop);
        // Any view already shown for this ad is taken off screen first, and its msgMap entry is
        // overwritten further down. This happens even if the open then fails.
        if (msgMap.get(nativeData.getADParam()) != null) {
            UIConmentUtil.removeView(msgMap.get(nativeData.getADParam()));
        }
        // The bitmaps are taken out of the map here, so a second render of the same ad finds none
        // unless loadNativeAdResource runs again.
        final List<Bitmap> bitmaps = bitmapsMap.get(nativeData.getADParam());
        bitmapsMap.remove(nativeData.getADParam());
        // The view can render either from loaded bitmaps or from the ad's media view. With
        // neither, the open fails.
        if ((bitmaps != null && bitmaps.size() > 0) || nativeData.getMediaView() != null) {
            final NativeMsgView msgView = new NativeMsgView(SDKManager.getInstance().getApplication(), NativeMsgView.NATIVE_MAG_ALL_TYPE);
            Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getCurrentActivity());
            int x = marginLeft;
            int y = marginTop;
            // The check compares the top offset plus the width with the display height. Example:
            // display 1080x1920, y 1500 and width 600 gives 2100 > 1920, so the width becomes 420
            // and x becomes (1080 - 420) / 2 = 330.
            if (y + width > size.getHeight()) {
                width = size.getHeight() - y;
                x = (size.getWidth() - width) / 2;  //x设置为居中
            }
            Log.i(TAG, "openMsgWithBottomButton2:width=" + width + ",height=" + height + ",x=" + x + ",y=" + y + ",windowWith=" + size.getWidth() + ",windowHeight=" + size.getHeight());
            // These values go into the ADParam's own params map before renderView runs, replacing
            // any earlier geometry stored there for this ad.
            HashMap<String, String> params = nativeData.getADParam().getParams();

            params.put("width", String.valueOf(width));
            params.put("height", String.valueOf(height));
            params.put("x", String.valueOf(x));
            params.put("y", String.valueOf(y));
            params.put("defStyleAttr", String.valueOf(NativeMsgView.NATIVE_MAG_ALL_TYPE));
            msgView.renderView(nativeData, nativeData.getADParam(), bitmaps);
            // Closing from inside the view does the same three steps as closeAd: remove the view,
            // mark the ad closed and drop the msgMap entry.
            msgView.setClickCloseListener(new NativeMsgView.CloseClickListener() {
                @Override
                public void closeClicked() {
                    UIConmentUtil.removeView(msgView);
                    nativeData.getADParam().setNativeDataClosedStatus();
                    msgMap.remove(nativeData.getADParam());
                }
            });
            List<View> list = new ArrayList<>();
            list.add(msgView);
            // The view is registered with a list that holds only the view itself, using the layout
            // params the view carries after rendering.
            nativeData.registerView(msgView, list, msgView.getLayoutParams());
            SDKManager.getInstance().getLayout("msg").addView(msgView, msgView.getLayoutParams());
            // Success is reported only after the view has been added to the layout; the map entry
            // follows.
            nativeData.getADParam().openSuccess();
            msgMap.put(nativeData.getADParam(), msgView);
        } else {
            // Also reached when the bitmap list is present but empty and no media view exists.
            nativeData.getADParam().openFail("", "Bitmap is null");
        }
    }

    /**
     * 打开原生的全屏样式广告
     *
     * @param nativeData
     * @param width
     * @param height
     * @param marginLeft
     * @param marginTop
     */
    private void openMsgFullScreenAd(final NativeData nativeData, int width, int height, final int marginLeft, int marginTop) {
        // Width, height and margins are only logged here; the full-screen view fills its parent
        // regardless.
        Log.i(TAG, "openMsgWithBottomButton:width=" + width + ",height=" + height + ",x=" + marginLeft + ",y=" + marginTop);
        if (msgMap.get(nativeData.getADParam()) != null) {
            UIConmentUtil.removeView(msgMap.get(nativeData.getADParam()));
        }
        final List<Bitmap> bitmaps = bitmapsMap.get(nativeData.getADParam());
        bitmapsMap.remove(nativeData.getADParam());
        if ((bitmaps != null && bitmaps.size() > 0) || nativeData.getMediaView() != null) {
            final NativeFullScreenView fullScreenView = new NativeFullScreenView(SDKManager.getInstance().getApplication());
            // Only the first bitmap is used. With a media view and no bitmaps, null is passed to
            // renderView.
            if ((bitmaps != null && bitmaps.size() > 0)) {
                fullScreenView.renderView(nativeData, bitmaps.get(0));
            } else {
                fullScreenView.renderView(nativeData, null);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            List<View> list = new ArrayList<>();
            list.add(fullScreenView);
            // Here the view is added to the layout before registerView, the reverse of the order
            // used by the other layouts.
            SDKManager.getInstance().getLayout("msg").addView(fullScreenView, layoutParams);
            nativeData.registerView(fullScreenView, list, layoutParams);
            fullScreenView.setClickCloseListener(new NativeFullScreenView.CloseClickListener() {
                @Override
                public void closeClicked() {
                    UIConmentUtil.removeView(fullScreenView);
                    nativeData.getADParam().setNativeDataClosedStatus();
                    msgMap.remove(nativeData.getADParam());
                }
            });
            nativeData.getADParam().openSuccess();
            msgMap.put(nativeData.getADParam(), fullScreenView);
        } else {
            nativeData.getADParam().openFail("", "Bitmap is null");
        }
    }

    /**
     * 原生右下角样式
     *
     * @param nativeData
     * @param width
     * @param height
     * @param marginLeft
     * @param marginTop
     */
    private void openMsgWithRightBottomButton(final NativeData nativeData, int width, int height, final int marginLeft, int marginTop) {
        Log.i(TAG, "openMsgWithBottomButton:width=" + width + ",height=" + height + ",x=" + marginLeft + ",y=" + marginTop);
        if (msgMap.get(nativeData.getADParam()) != null) {
            UIConmentUtil.removeView(msgMap.get(nativeData.getADParam()));
        }
        final List<Bitmap> bitmaps = bitmapsMap.get(nativeData.getADParam());
        bitmapsMap.remove(nativeData.getADParam());
        if ((bitmaps != null && bitmaps.size() > 0) || nativeData.getMediaView() != null) {
            // The flow matches openMsgWithBottomButton, except that the NATIVE_MAG_ALL_NO_TYPE
            // style constant is passed to the view and stored as defStyleAttr.
            final NativeMsgView msgView = new NativeMsgView(SDKManager.getInstance().getApplication(), NativeMsgView.NATIVE_MAG_ALL_NO_TYPE);
            Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getCurrentActivity());
            int x = marginLeft;
            int y = marginTop;
            // Same clamping as in the bottom-button layout: if y plus width passes the display
            // height, the width shrinks to the space below y and x recentres it.
            if (y + width > size.getHeight()) {
                width = size.getHeight() - y;
                x = (size.getWidth() - width) / 2;  //x设置为居中
            }
            Log.i(TAG, "openMsgWithBottomButton2:width=" + width + ",height=" + height + ",x=" + x + ",y=" + y + ",windowWith=" + size.getWidth() + ",windowHeight=" + size.getHeight());
            HashMap<String, String> params = nativeData.getADParam().getParams();
            params.put("width", String.valueOf(width));
            params.put("height", String.valueOf(height));
            params.put("x", String.valueOf(x));
            params.put("y", String.valueOf(y));
            params.put("defStyleAttr", String.valueOf(NativeMsgView.NATIVE_MAG_ALL_NO_TYPE));
            msgView.renderView(nativeData, nativeData.getADParam(), bitmaps);
            msgView.setClickCloseListener(new NativeMsgView.CloseClickListener() {
                @Override
                public void closeClicked() {
                    UIConmentUtil.removeView(msgView);
                    nativeData.getADParam().setNativeDataClosedStatus();
                    msgMap.remove(nativeData.getADParam());
                }
            });
            List<View> list = new ArrayList<>();
            list.add(msgView);
            nativeData.registerView(msgView, list, msgView.getLayoutParams());
            SDKManager.getInstance().getLayout("msg").addView(msgView, msgView.getLayoutParams());
            nativeData.getADParam().openSuccess();
            msgMap.put(nativeData.getADParam(), msgView);
        } else {
            nativeData.getADParam().openFail("", "Bitmap is null");
        }
    }

    /**
     * Builds the main-picture layout, sizing the height from the first bitmap's aspect ratio.
     */
    private void openNativeMsgWithMainPicture(final NativeData nativeData, int width, int height, final int marginLeft, int marginTop) {
        Log.i(TAG, "openNativeMsgWithMainPicture:width=" + width + ",height=" + height + ",x=" + marginLeft + ",y=" + marginTop);
        final List<Bitmap> bitmaps = bitmapsMap.get(nativeData.getADParam());
        bitmapsMap.remove(nativeData.getADParam());
        // Unlike the other image layouts, a "model" render type also passes this check with no
        // bitmaps or media view.
        if ((bitmaps != null && bitmaps.size() > 0) || nativeData.getMediaView() != null || nativeData.getRenderType().equals("model")) {
            // The old view is removed only after the check passes, so a failed open leaves any
            // previous view on screen.
            if (msgMap.get(nativeData.getADParam()) != null) {
                UIConmentUtil.removeView(msgMap.get(nativeData.getADParam()));
            }
            if (!nativeData.getRenderType().equals("model")) {
                // A missing bitmap, or one with zero width, falls back to a 16:9 height, which
                // also keeps the division below away from zero.
                if (bitmaps == null || bitmaps.size() == 0 || bitmaps.get(0).getWidth() == 0) {
                    height = width * 9 / 16;
                } else {
                    // Integer arithmetic keeps the bitmap's aspect ratio. Example: width 600 with
                    // a 1200x628 bitmap gives 600 * 628 / 1200 = 314.
                    height = width * bitmaps.get(0).getHeight() / bitmaps.get(0).getWidth();
                }
            }
            Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getCurrentActivity());
            int x = marginLeft;
            int y = marginTop;
            // Same clamping as in the other layouts, applied after the height has been derived, so
            // a narrowed width does not recompute the height.
            if (y + width > size.getHeight()) {
                width = size.getHeight() - y;
                x = (size.getWidth() - width) / 2;  //x设置为居中
            }
            Log.i(TAG, "openMsgWithBottomButton2:width=" + width + ",height=" + height + ",x=" + x + ",y=" + y + ",windowWith=" + size.getWidth() + ",windowHeight=" + size.getHeight());
            HashMap<String, String> params = nativeData.getADParam().getParams();
            params.put("width", String.valueOf(width));
            params.put("height", String.valueOf(height));
            params.put("x", String.valueOf(x));
            params.put("y", String.valueOf(y));
            // No defStyleAttr is written for this layout, so any value from an earlier open of
            // this ad stays in the params map.
            final NativeMsgWithMainPicture mainPictureView = new NativeMsgWithMainPicture(SDKManager.getInstance().getApplication());
            mainPictureView.renderView(nativeData, nativeData.getADParam(), bitmaps);
            mainPictureView.setClickCloseListener(new NativeMsgWithMainPicture.CloseClickListener() {
                @Override
                public void closeClicked() {
                    UIConmentUtil.removeView(mainPictureView);
                    nativeData.getADParam().setNativeDataClosedStatus();
                    msgMap.remove(nativeData.getADParam());
                }
            });
            List<View> list = new ArrayList<>();
            list.add(mainPictureView);
            nativeData.registerView(mainPictureView, list, mainPictureView.getLayoutParams());
            SDKManager.getInstance().getLayout("msg").addView(mainPictureView, mainPictureView.getLayoutParams());
            nativeData.getADParam().openSuccess();
            msgMap.put(nativeData.getADParam(), mainPictureView);
            Log.i(TAG, "openNativeMsgWithMainPicture success  id is " +nativeData.getADParam().getId());
        } else {
            Log.i(TAG, "openNativeMsgWithMainPicture openFail " + nativeData.getADParam().getParams().toString());
            nativeData.getADParam().openFail("", "Not bitmap");
        }
    }

    /**
     * Shows model-rendered ads by handing an empty container to registerView at the requested size
     * and position.
     */
    private void openNativeMsgWithModel(final NativeData nativeData, int width, int height, final int marginLeft, int marginTop) {
        // rendNativeAD calls this only for "model" ads, so the failure branch is reached only if
        // another caller uses it.
        if (nativeData.getRenderType().equals("model")) {
            if (msgMap.get(nativeData.getADParam()) != null) {
                UIConmentUtil.removeView(msgMap.get(nativeData.getADParam()));
            }
            Application application = SDKManager.getInstance().getApplication();
            FrameLayout frameLayout = new FrameLayout(application);
            // The size and margins are used as given, with no clamping to the display. A zero
            // height has already been turned into 16:9 by rendNativeAD.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = marginLeft;
            layoutParams.topMargin = marginTop;
            List<View> list = new ArrayList<>();
            list.add(frameLayout);
            SDKManager.getInstance().getLayout("msg").addView(frameLayout, layoutParams);
            nativeData.registerView(frameLayout, list, layoutParams);
            // The container is recorded before success is reported, so closeAd can remove it by
            // position name.
            msgMap.put(nativeData.getADParam(), frameLayout);
            nativeData.getADParam().openSuccess();
        } else {
            Log.i(TAG, "openNativeMsgWithModel openFail " + nativeData.getADParam().getParams().toString());
            nativeData.getADParam().openFail("", "openNativeMsgWithModel open fail");
        }
    }
}
