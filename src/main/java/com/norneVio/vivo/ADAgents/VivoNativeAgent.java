/*
 * Loads native ads through the vivo SDK and turns them into banners, interstitial plaques or
 * host-rendered ad views. loadAD defers the first request by 5 seconds. loadNativeAD converts the
 * first NativeResponse into NativeAdData, stores it in mNativeBeans under the ADParam id and
 * reports load success or failure on that param. openBanner and openIntersitial later look up the
 * data by the same id, build a view and record it in mNativeViews, where closeBanner and
 * closeIntersitial find it again. Video state in tVideoView and isQQVideo is set during
 * registerView and driven by onPause, onResume, onDestroy and the close-status callback.
 */
package com.norneVio.vivo.ADAgents;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.GifBorderView;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeBannerView;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.ad.nat.NativePlaqueView;
import com.brilavan.core.common.img.PictureLoader;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.DeviceUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.Size;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * One agent holds the state for every ad position: the two SparseArrays are keyed by ADParam id,
 * while the video fields hold only the most recently registered video ad.
 */
public class VivoNativeAgent {
    public static final String TAG = "VivoNativeAgent";
    /**
     * Loaded ad data per ADParam id. It is filled in onADLoaded only after a successful load, and
     * an entry is dropped by closeBanner or closeIntersitial.
     */
    public SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    /**
     * View currently on screen per ADParam id. The close methods look it up here to take it off
     * screen.
     */
    public SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Media view of the latest video ad passed to registerView. It is copied into tVideoView after
     * its first layout.
     */
    public NativeVideoView videoView;
    /**
     * Cleared by the first loadAD call, so only that call is delayed.
     */
    public boolean isFirstTime = true;
    /**
     * Stays -1 until openIntersitial calls measurePlaqueWidth. Both plaque listeners read it when
     * their image arrives.
     */
    public int plaqueWidth = -1;
    /**
     * The video view that the lifecycle methods pause, resume and release. It is set only once the
     * video has been laid out, so the lifecycle methods do nothing before that.
     */
    public NativeVideoView tVideoView;
    /**
     * Param of the most recent video ad registered. The status callback compares ids against it.
     */
    public ADParam msgParam;
    /**
     * True when the first child of the ad container has "qq" in its class name. onResume then
     * starts the video without pausing it first.
     */
    public boolean isQQVideo;

    /**
     * Registers a callback with the ADManager singleton. Of its four methods, only the status
     * change does any work.
     */
    public VivoNativeAgent() {
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onNativeLoaded(ADParam param) {

            }

            @Override
            public void onOpenResult(ADParam param, ADDefine.ADResult adResult, ADError adError) {

            }

            @Override
            public void onClicked(ADParam param) {
            }

            @Override
            public void onStatusChanged(ADParam adParam, int status) {
                // Acts only when the changed param is the one whose video was registered and its
                // status is now closed. closeMsg then stops and releases that video.
                if (msgParam != null && msgParam.getId() == adParam.getId()) {
                    if (adParam.getStatus() == ADParam.ADItemStaus_Closed) {
                        closeMsg(msgParam);
                    }
                }
            }
        });
    }

    /**
     * The plaque width is 90% of the shorter display side, so it is the same in either
     * orientation. For example, 1080 x 2340 gives 1080 * 9 / 10 = 972. Integer division truncates,
     * so 1005 gives 904.
     */
    private void measurePlaqueWidth(Activity mContext) {
        Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getApplication());
        int width = size.getWidth();
        int height = size.getHeight();
        if (width > height) {
            plaqueWidth = height * 9 / 10;
        } else {
            plaqueWidth = width * 9 / 10;
        }
    }

    /**
     * Moves every child of contentRoot into a new VivoNativeAdContainer of the same size, puts
     * that container back into contentRoot and registers it with the NativeResponse. It is called
     * from onPreDraw, once contentRoot has been attached and has layout params.
     */
    final void registerView(final ViewGroup contentRoot, final List<View> clickViews, final ADParam param, final FrameLayout.LayoutParams rlp, final NativeAdData bean) {
        NativeResponse nativeResponse = (NativeResponse) bean.getData();
        // The data holds no SDK response, so the show fails with -10 and nothing is moved.
        if (nativeResponse == null) {
            param.openFail("-10", "NativeResponse is null");
            return;
        }

        // contentRoot must already have layout params, because their width and height size the
        // container.
        ViewGroup.LayoutParams rl = contentRoot.getLayoutParams();
        VivoNativeAdContainer adContainer = new VivoNativeAdContainer(SDKManager.getInstance().getCurrentActivity());
        adContainer.setLayoutParams(new FrameLayout.LayoutParams(rl.width, rl.height));
        // Click views are matched by id, not by identity. The ids are recorded, then the caller's
        // list is cleared and reused to collect the moved children that carry those ids. Example:
        // the host passes a button with id X, and the child of contentRoot with id X becomes the
        // click view.
        List<Integer> clickIds = new ArrayList<>();
        List<View> mClickViews;
        if (clickViews != null) {
            for (View view : clickViews) {
                clickIds.add(view.getId());
            }
            clickViews.clear();
            mClickViews = clickViews;
        } else {
            mClickViews = new ArrayList<>();
        }

        for (int i = 0; i < contentRoot.getChildCount(); i++) {
            View childView = contentRoot.getChildAt(i);
            ViewGroup.LayoutParams tp = childView.getLayoutParams();
            contentRoot.removeView(childView);
            // removeView shifts later children down one place, so i-- keeps the index on the next
            // child. With 3 children, index 0 is read three times and the loop ends when
            // contentRoot is empty.
            i--;
            adContainer.addView(childView, tp);
            // GIF views are moved into the container but are never collected as click views.
            if (childView instanceof GifBorderView || childView instanceof GifImageView) {
                continue;
            }
            // A child whose id appears twice in clickIds is added twice.
            for (int j = 0; j < clickIds.size(); j++) {
                if (childView.getId() == clickIds.get(j)) {
                    mClickViews.add(childView);
                }
            }
        }
        // The container keeps the layout params set above, so it takes contentRoot's former width
        // and height.
        contentRoot.addView(adContainer);

        View clickView = null;
        // Only the first collected view goes to the SDK as the click view. If none matched, null
        // is passed.
        if (mClickViews.size() > 0) {
            clickView = mClickViews.get(0);
        }

        // The video path is taken only when the render type is video and a media view exists.
        // Every other case registers the container without a media view.
        if (bean.getRenderType() == "video") {
            if (bean.getMediaView() != null) {
                videoView = (NativeVideoView) bean.getMediaView();
                // Runs once after the video's first layout and then removes itself, so the icon
                // adjustment below is not repeated on later layouts.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (videoView != null) {
                            tVideoView = videoView;
                            videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // The check looks at the first child moved into the container, not at
                            // the video view itself.
                            if (adContainer.getChildCount() > 0) {
                                // 类名含 "qq" 的视频控件：调整其内部图标的位置
                                ViewGroup view = (ViewGroup) adContainer.getChildAt(0);
                                if (view.getClass().getName().contains("qq")) {
                                    isQQVideo = true;
                                    if (view.getChildCount() > 0) {
                                        for (int i = 0; i < view.getChildCount(); i++) {
                                            View childAt = view.getChildAt(i);
                                            // ImageView children with FrameLayout params are moved
                                            // to the bottom-right, and those with RelativeLayout
                                            // params are centred vertically. Children without
                                            // params, or with other param types, are left as they
                                            // are.
                                            if (childAt instanceof ImageView) {
                                                if (childAt.getLayoutParams() == null) {
                                                    continue;
                                                }
                                                if (childAt.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                                                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                                                    lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                                                    childAt.setLayoutParams(lp);
                                                } else if (childAt.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) childAt.getLayoutParams();
                                                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                                                    childAt.setLayoutParams(lp);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    isQQVideo = false;
                                }
                            }
                        }
                    }
                });
                // msgParam is set before registration, so a later closed status for this param
                // lets closeMsg release this video.
                msgParam = param;
                nativeResponse.registerView(adContainer, null, clickView, videoView);
            } else {
                nativeResponse.registerView(adContainer, null, clickView);
            }
        } else {
            nativeResponse.registerView(adContainer, null, clickView);
        }

        // Reached by every path that passes the null-response check, so the show is reported once
        // registration is done.
        param.onADShow();
    }

    /**
     * 文字转换成bitmap
     */
    final Bitmap text2Bitmap(final float textSize, String text) {
        // init paint
        Paint textPaint = new Paint();
        // Black, left-aligned text at the requested pixel size. It is drawn onto a fixed 20dp x
        // 20dp transparent bitmap, so longer text is clipped at the right edge.
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);

        // The baseline at -ascent + leading puts the top of the glyphs at the top edge. For
        // example, an ascent of -11 with a leading of 0 gives a baseline at y = 11 px.
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // define bitmap
        Bitmap textBitmap = Bitmap.createBitmap(DipUtils.dip2px(SDKManager.getInstance().getApplication(), 20f), DipUtils.dip2px(SDKManager.getInstance().getApplication(), 20f), Bitmap.Config.ARGB_8888);
        // get canvas
        Canvas canvas = new Canvas(textBitmap);

        // paint string
        canvas.drawText(text, 0f, -fm.ascent + fm.leading, textPaint);
        canvas.save();
        return textBitmap;
    }


    /**
     * Does nothing when no view is stored for the id. Otherwise it removes the view, marks the
     * param closed and drops its loaded data, so openBanner fails until a new load stores data
     * again.
     */
    public void closeBanner(ADParam param) {
        LogUtil.i(TAG, "closeBanner " + param.getId());
        if (mNativeViews.get(param.getId()) != null) {
            UIConmentUtil.removeView(mNativeViews.get(param.getId()));
            param.setStatusClosed();
            mNativeBeans.remove(param.getId());
        }
    }

    /**
     * Follows closeBanner but reports openSuccess before marking the param closed.
     */
    public void closeIntersitial(ADParam param) {
        LogUtil.i(TAG, "closeIntersitial " + param.getId());
        if (mNativeViews.get(param.getId()) != null) {
            UIConmentUtil.removeView(mNativeViews.get(param.getId()));
            param.openSuccess();
            param.setStatusClosed();
            mNativeBeans.remove(param.getId());
        }
    }

    /**
     * Pauses and releases the video and clears the reference, so onPause, onResume and onDestroy
     * do nothing until another video is laid out.
     */
    public void closeMsg(ADParam param) {
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
        }
        isQQVideo = false;
    }

    public void loadAD(final ADParam param) {
        LogUtil.i(TAG, "loadAD adParam:" + param.getId() + " -- getType:" + param.getType());
        // Only the first call on this agent waits 5000 ms before loading; every later call loads
        // at once.
        if (isFirstTime) {
            LogUtil.d(TAG, "It's the first time to loadAD, delay 5s");
            isFirstTime = false;
            // The Handler binds to the calling thread's Looper, so loadAD must run on a thread
            // that has one, and the delayed load runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "5s gone, loadVivoMsgPlaque");
                    loadNativeAD(param);
                }
            }, 5000);
        } else {
            loadNativeAD(param);
        }
    }


    public void loadNativeAD(final ADParam adParam) {
        // Params marked as splash are ignored and no load callback is fired for them.
        if (TextUtils.equals(adParam.getValue("isSplash"), "Splash")) {
            return;
        }
        LogUtil.i(TAG, "loadAD adParam.getId:" + adParam.getId() + " -- adParam.getType:" + adParam.getType());
        // The request is built from the param's ad code; the result arrives in the listener below.
        final NativeAdParams.Builder builder = new NativeAdParams.Builder(adParam.getCode());
        final VivoNativeAd ad = new VivoNativeAd(SDKManager.getInstance().getCurrentActivity(), builder.build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // Only the first response is used. A null or empty list is reported as load
                // failure -12.
                if (list != null && list.size() > 0) {
                    final NativeResponse nativeResponse = list.get(0);
                    final NativeAdData data = new NativeAdData(SDKManager.getInstance().getApplication(), adParam);
                    // Ad-logo order: mark image URL, then mark text, then ad tag. The image loads
                    // asynchronously, so the logo can be set after load success has already been
                    // reported.
                    if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                        PictureLoader pictureLoader = PictureLoader.getInstance();
                        pictureLoader.getPictureBitmap(SDKManager.getInstance().getApplication(), nativeResponse.getAdMarkUrl(), new PictureLoader.PictureBitmapListener() {
                            @Override
                            public void onLoadFail(String url, String msg) {
                                Log.e(TAG, "Ad picture is null");

                                // When the mark image fails to load, only the mark text is tried
                                // as a fallback, not the ad tag.
                                if (!TextUtils.isEmpty(nativeResponse.getAdMarkText())) {
                                    data.setAdLogo(text2Bitmap(12f, nativeResponse.getAdMarkText()));
                                }
                            }

                            @Override
                            public void onLoadSuccess(String url, Bitmap bitmap) {
                                data.setAdLogo(bitmap);
                            }
                        });
                    } else if (!TextUtils.isEmpty(nativeResponse.getAdMarkText())) {
                        data.setAdLogo(text2Bitmap(12f, nativeResponse.getAdMarkText()));
                    } else if (!TextUtils.isEmpty(nativeResponse.getAdTag())) {
                        data.setAdLogo(text2Bitmap(12f, nativeResponse.getAdTag()));
                    }
                    //设置icon
                    String iconUrl = nativeResponse.getIconUrl();
                    if (iconUrl != null) {
                        data.setIconBitmapUrl(iconUrl);
                    }

                    data.setData(nativeResponse);
                    data.setTittle(nativeResponse.getTitle());
                    data.setDesc(nativeResponse.getDesc());
                    // App status sets the button label: 0 asks to install, 1 asks to open, and any
                    // other value asks to view details.
                    switch (nativeResponse.getAPPStatus()) {
                        case 0:
                            data.setButtonText("安装应用");
                            break;
                        case 1:
                            data.setButtonText("打开应用");
                            break;
                        default:
                            data.setButtonText("查看详情");
                            break;
                    }
                    // Material mode 1 is image ads: more than one URL gives GroupImgs and exactly
                    // one gives SignleImg. With no URL the load fails with -12, and the return
                    // skips both the register listener and storing the data.
                    switch (nativeResponse.getMaterialMode()) {
                        case 1:
                            if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0) {
                                if (nativeResponse.getImgUrl().size() > 1) {
                                    data.setRenderType("GroupImgs");
                                } else if (nativeResponse.getImgUrl().size() == 1) {
                                    data.setRenderType("SignleImg");
                                }
                                data.setImageList(nativeResponse.getImgUrl());
                                adParam.setNativeDataLoadSuccess(data);
                            } else {
                                adParam.setStatusLoadFail("-12", "ad url is null");
                                return;
                            }
                            break;
                        //视频
                        case 4:
                            // Video ads succeed even without an image. The image list is set only
                            // when the first URL is non-null.
                            if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                                data.setImageList(nativeResponse.getImgUrl());
                            }
                            data.setRenderType("video");
                            // The view is created on the current activity and stored as the media
                            // view that registerView later passes to the SDK.
                            NativeVideoView videoView = new NativeVideoView(SDKManager.getInstance().getCurrentActivity());
                            data.setMediaView(videoView);
                            // Forwards SDK playback events to the host's media listener. The
                            // listener is looked up at each event, so the host may attach it after
                            // the load.
                            videoView.setMediaListener(new MediaListener() {
                                @Override
                                public void onVideoStart() {

                                    LogUtil.i(TAG, "native video start");
                                    if (data.getMediaListener() != null) {
                                        // A start event is reported to the host as both video load
                                        // and start of play.
                                        data.getMediaListener().onVideoLoad();
                                        data.getMediaListener().onVideoAdStartPlay();
                                    }
                                }

                                @Override
                                public void onVideoPlay() {

                                    LogUtil.i(TAG, "native video play");
                                    if (data.getMediaListener() != null) {
                                        data.getMediaListener().onVideoAdContinuePlay();
                                    }
                                }

                                @Override
                                public void onVideoPause() {

                                    LogUtil.i(TAG, "native video pause");
                                    if (data.getMediaListener() != null) {
                                        data.getMediaListener().onVideoAdPaused();
                                    }
                                }

                                @Override
                                public void onVideoCompletion() {

                                    LogUtil.e(TAG, "native video complete");
                                    if (data.getMediaListener() != null) {
                                        data.getMediaListener().onVideoAdComplete();
                                    }
                                }

                                @Override
                                public void onVideoError(VivoAdError adError) {

                                    LogUtil.e(TAG, "native video error,errorCode=" + adError.getCode() + ",errorMsg=" + adError.getMsg());
                                    if (data.getMediaListener() != null) {
                                        data.getMediaListener().onVideoError(adError.getCode(), adError.getMsg());
                                    }
                                }
                            });
                            adParam.setNativeDataLoadSuccess(data);
                            break;

                        default:
                            // The "yuans" type renders as "model". This applies to any material
                            // mode other than 1 or 4.
                            if (TextUtils.equals(adParam.getType(), "yuans")) {
                                data.setRenderType("model");
                            }
                            if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0 || nativeResponse.getImgUrl().get(0) == null) {
                                // A missing image fails the load for every type except natBanner,
                                // which can render without one.
                                if (!TextUtils.equals(adParam.getType(), "natBanner")) {
                                    LogUtil.i(TAG, "imgurl is null, setStatusLoadFail");
                                    adParam.setStatusLoadFail("-12", "ad url is null");
                                    return;
                                }
                            }
                            adParam.setNativeDataLoadSuccess(data);
                            break;
                    }
                    // When the host asks to register its rendered view, the work waits for the
                    // next pre-draw. By then layout params exist and the attachment can be
                    // checked.
                    data.setRegisterListener(new NativeData.RegisterListener() {
                        @Override
                        public void registerAd(final ViewGroup contentRoot, final List<View> clickView, final FrameLayout.LayoutParams rlp) {
                            contentRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removed before doing any work, so registration happens at
                                    // most once even if more frames are drawn.
                                    contentRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                                    // Without a parent the view is not registered and the ad is
                                    // not reported as shown.
                                    if (contentRoot.getParent() != null) {
                                        registerView(contentRoot, clickView, adParam, rlp, data);
                                    } else {
                                        try {
                                            throw new Exception("ViewGroup 必须添加到展示窗口中");
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Returning false cancels this frame's drawing, so the next
                                    // frame draws the children already moved into the ad
                                    // container.
                                    return false;
                                }
                            });
                        }
                    });

                    // Stored only on success; every failure path has returned before reaching this
                    // line.
                    mNativeBeans.put(adParam.getId(), data);
                } else {
                    LogUtil.i(TAG, "loadAD - native ad NativeResponse is null, setStatusLoadFail");
                    adParam.setStatusLoadFail("-12", "ad url is null");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.d(TAG, "native ad load onNoAD: " + adError.getErrorMsg());
                // The numeric SDK error code is passed on as a string.
                adParam.setStatusLoadFail("" + adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                LogUtil.d(TAG, "native ad onClick");
                adParam.onClicked();
            }
        });
        // Starts the request; all results arrive through the listener above.
        ad.loadAd();
    }

    public void onDestroy() {
        // Releases the video and clears the qq flag but keeps the reference, so a later onResume
        // still reaches this view.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            LogUtil.i(TAG, "videoView onPause");
            tVideoView.pause();
        }
    }

    /**
     * A video not marked as qq is paused and then started; a qq video is only started. Any
     * Throwable from the SDK view is caught and printed, so resuming the host is not interrupted
     * here.
     */
    public void onResume() {
        if (tVideoView != null) {
            LogUtil.i(TAG, "videoView onResume");
            try {
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void openBanner(final ADParam param, ADContainer container) {
        LogUtil.i(TAG, "openBanner adParam.getId:" + param.getId());
        // Both an activity and loaded data for the id are required; otherwise the open fails with
        // -10.
        if (container.getActivity() == null) {
            param.openFail("-10", "container.getActivity() == null");
            return;
        }

        if (mNativeBeans.get(param.getId()) != null) {
            NativeAdData data = mNativeBeans.get(param.getId());
            // Renders the loaded data into a full-width, 50dp-high banner at the bottom of the
            // container. Its close control calls closeBanner.
            NativeBannerView bannerView = new NativeBannerView(container.getActivity());
            bannerView.renderView(data, true, true);
            bannerView.setClickCloseListener(new NativeBannerView.CloseClickListener() {
                @Override
                public void closeClicked() {
                    closeBanner(param);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(SDKManager.getInstance().getApplication(), 50));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            bannerView.setLayoutParams(layoutParams);
            // Stored under the param id so closeBanner can remove this view.
            mNativeViews.put(param.getId(), bannerView);
            container.addADView(bannerView, "natBanner");

        } else {
            param.openFail("-10", "container.getActivity() == null");
        }
    }

    /**
     * Checks, in order, the container, its activity, the loaded data and its first image URL. Each
     * failure reports openFail and returns before any image is requested.
     */
    public void openIntersitial(final ADParam param, final ADContainer container) {
        NativeAdData data = mNativeBeans.get(param.getId());
        if (container == null) {
            param.openFail("-10", "container == null");
            return;
        }
        if (container.getActivity() == null) {
            param.openFail("-10", "container.getActivity() == null");
            return;
        }
        if (mNativeBeans.get(param.getId()) == null) {
            param.openFail("-10", "container.getActivity() == null");
            return;
        }
        final Activity context = container.getActivity();
        // Measured before the image request, so the listener uses the width of the current
        // display.
        measurePlaqueWidth(context);
        if (data.getImageList() == null || data.getImageList().size() <= 0 || data.getImageList().get(0) == null) {
            param.openFail("-12", "img url is null");
            return;
        }
        PictureLoader pictureLoader = new PictureLoader();
        // Only the first image URL is loaded; the plaque is built when that bitmap arrives.
        pictureLoader.getPictureBitmap(SDKManager.getInstance().getApplication(), data.getImageList().get(0), new PlaqueImageListener(this, context, data, param));
    }

    /**
     * Builds the plaque once its image has loaded, using the plaqueWidth that measurePlaqueWidth
     * set just before.
     */
    class PlaqueImageListener implements PictureLoader.PictureBitmapListener {
        /**
         * The activity whose ADContainer receives the plaque.
         */
        private Activity mContext;
        private NativeAdData adData;
        private ADParam param;
        /**
         * Used to close the interstitial through closeIntersitial.
         */
        private VivoNativeAgent agent;


        public PlaqueImageListener(VivoNativeAgent agent, Activity mContext, NativeAdData adData, ADParam param) {
            this.agent = agent;
            this.mContext = mContext;
            this.adData = adData;
            this.param = param;
        }

        @Override
        public void onLoadFail(String url, String msg) {
            // Any image-load failure reports the same -12 error that openIntersitial uses for a
            // missing URL.
            param.openFail("-12", "img url is null");
        }

        @Override
        public void onLoadSuccess(String url, Bitmap bmp) {
            NativePlaqueView view = new NativePlaqueView(mContext);
            // Drawn at the current plaqueWidth, which was measured just before this image was
            // requested.
            view.renderView(bmp, adData, plaqueWidth);
            view.setClickCloseListener(new NativePlaqueView.CloseClickListener() {
                @Override
                public void closeClicked() {
                    agent.closeIntersitial(param);
                }
            });
            // Stored under the param id so closeIntersitial can remove this view.
            mNativeViews.put(param.getId(), view);

            // The data keeps the container so it can reach the view that shows it; the plaque is
            // added there as a YUANS interstitial.
            ADContainer container = UIConmentUtil.getADContainer(mContext);
            adData.setContainerView(container);
            container.addInterstitialADView(view, ADContainer.TYPE_YUANS);
        }
    }

    /**
     * Builds a plaque sized to its image once the image has loaded: the image scaled to
     * plaqueWidth, plus 54dp. The plaque itself is registered as the click view.
     */
    public static class ScaledPlaqueImageListener implements PictureLoader.PictureBitmapListener {
        /**
         * Holds plaqueWidth and the views map that this static listener reads and fills.
         */
        public final VivoNativeAgent agent;
        public final Activity activity;
        public final NativeAdData data;
        public final ADParam param;

        public ScaledPlaqueImageListener(VivoNativeAgent agent, Activity activity, NativeAdData data, ADParam param) {
            this.agent = agent;
            this.activity = activity;
            this.data = data;
            this.param = param;
        }

        @Override
        public void onLoadFail(String url, String message) {
            // Failure is reported with an empty error code.
            this.param.openFail("", "natPlaque show failed");
        }

        @Override
        public void onLoadSuccess(String url, Bitmap bitmap) {
            // plaque height = image height scaled to the plaque width, plus 54dp
            int height = DipUtils.dip2px(this.activity, 54.0f) + (int) (((float) this.agent.plaqueWidth) * bitmap.getHeight() / bitmap.getWidth());
            NativePlaqueView nativePlaqueView = new NativePlaqueView(this.activity);
            nativePlaqueView.renderView(this.data, this.agent.plaqueWidth, height);
            nativePlaqueView.setClickCloseListener(new ScaledPlaqueCloseListener(this));
            List<View> clickViews = new ArrayList<>();
            clickViews.add(nativePlaqueView);
            // Passes the plaque both as the content root and as its only click view, together with
            // the plaque's own layout params.
            this.data.registerView(nativePlaqueView, clickViews, (FrameLayout.LayoutParams) nativePlaqueView.getLayoutParams());
            // Stored so closeIntersitial can find and remove it. No container is added here.
            this.agent.mNativeViews.put(this.param.getId(), nativePlaqueView);
        }
    }

    /**
     * The close control of the plaque that ScaledPlaqueImageListener renders: closes that
     * interstitial through the agent.
     */
    public static class ScaledPlaqueCloseListener implements NativePlaqueView.CloseClickListener {
        /**
         * The image listener that rendered the plaque, which supplies both the agent and the param
         * to close.
         */
        public final ScaledPlaqueImageListener outer;

        public ScaledPlaqueCloseListener(ScaledPlaqueImageListener outer) {
            this.outer = outer;
        }

        @Override
        public void closeClicked() {
            // Routes the close through the agent, which removes the stored view, reports success
            // and marks the param closed.
            outer.agent.closeIntersitial(outer.param);
        }
    }
}
