/*
 * Builds a banner ad view in code, loads one ad item into it, and refreshes it on a main-thread
 * timer. The constructor builds the views, then wires the listeners. Attaching rootLayout to a
 * window calls fetchAd(3) and posts refreshRunnable. fetchADSuccess checks the first item and
 * loads its material; on success it swaps adItem and previousAdItem and hands over to
 * onMaterialReady. showAd decodes the bitmap, chooses a layout and schedules the next refresh. The
 * shared closed flag, set by the close button or destroy, stops refreshes, discards late loads and
 * silences failure reports.
 */
package com.vivo.ad.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.FeedbackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.view.ADWidgetClickListener;
import com.vivo.ad.view.BannerActionButton;
import com.vivo.ad.view.BannerImageView;
import com.vivo.ad.view.BannerRootLayout;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.listener.ViewClickListener;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;

import java.util.List;

/**
 * 广告展现
 */
public class BannerAdImp extends BaseBannerAdImp implements ADWidgetClickListener {
    private static final String TAG = "BannerAdImp";
    /**
     * Static, so every instance shares these two ids; the title and description layout rules point
     * at them with RIGHT_OF and LEFT_OF, so they must match the ids set on iconImage and
     * actionButton.
     */
    public static final int iconId = Utils.getGenerateViewId();
    public static final int buttonId = Utils.getGenerateViewId();
    /**
     * 秒
     */
    public int refreshSeconds = FPSetting.getInstance().getBannerRefreshSeconds();
    /**
     * Once true it is never set back to false in this class: the refresh loop stops, material
     * results are dropped, load failures are not reported and a new attach does not fetch.
     */
    public boolean closed = false;
    /**
     * Only cleared here (in resetState) or set through setFetchPending; its other readers are
     * outside this class.
     */
    public boolean fetchPending = false;

    public RoundImageView iconImage;
    public TextView titleText;
    public TextView descText;

    public LinearLayout tagLayout;
    public BannerActionButton actionButton;

    /**
     * Full-bleed image, used for plain image ads and for app or rpk ads whose material type is not
     * 20.
     */
    public BannerImageView mediaImage;
    public ImageView closeImage;
    public LinearLayout closeLayout;
    /**
     * Read each time the banner is shown, so a change takes effect on the next showAd.
     */
    public boolean showCloseButton = true;

    /**
     * The item currently on screen, replaced only when its material finishes loading. showAd, the
     * close button and the visibility helpers read it directly, so they assume a load has already
     * succeeded.
     */
    public ADItemData adItem;
    /**
     * The item that adItem displaced; reportPosition passes it to handlePreviousAd on every
     * pre-draw.
     */
    public ADItemData previousAdItem;
    // 轮询刷新时间
    public int refreshInterval = FPSetting.getInstance().getBannerRefreshSeconds();
    public BannerRootLayout rootLayout;

    /**
     * Shorter screen side in pixels, so the banner width is the same in portrait and landscape.
     */
    public int screenSize = 0;
    public int bannerHeight = 0;
    /**
     * Banner style from the loaded item's AdConfig; stays 0 until such an item arrives and keeps
     * its old value when a new item has no config.
     */
    public int fetchType = 0;

    /**
     * Both are replaced wholesale by layoutTop and layoutBottom.
     */
    public RelativeLayout.LayoutParams tagParams;
    public RelativeLayout.LayoutParams closeParams;

    /**
     * Runs on the main handler. When the banner is visible and the window has focus, it restores
     * the normal interval and fetches; the next post then comes from showAd after a load.
     * Otherwise it re-posts itself every 5 seconds until the banner can be seen.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            VADLog.d(TAG, "banner loop mIsClosed : " + closed + " mWindowFocus: " + mWindowFocus);
            if (closed) {
                VADLog.d(TAG, "ad is closed, stop looper!");
                return;
            }
            // Clears fetchPending and the base state before each tick, so a fetch left unfinished
            // by the previous tick does not block this one.
            resetState();
            boolean visible = CommonHelper.isViewVisible(mContext, rootLayout);
            if (visible && mWindowFocus) {
                // Needed because the hidden branch lowers refreshInterval to 5; without this
                // reset, later showAd calls would keep refreshing every 5 seconds.
                refreshInterval = refreshSeconds;
                fetchAd(3);
            } else {// 不可见或无焦点时，5秒后再检查
                refreshInterval = 5;
                scheduleRefresh();
            }
        }
    };

    /**
     * Order matters: initViews creates rootLayout and closeLayout, which setListeners then
     * attaches listeners to.
     */
    public BannerAdImp(Activity activity, BannerAdParams bannerAdParams, final BannerAdCallback callback) {
        super(activity, bannerAdParams, callback);
        initViews();
        setListeners();
        updateRefreshSeconds(bannerAdParams.getRefreshIntervalSeconds());
    }

    /**
     * Can only raise the interval. With a current value of 30, a request for 15 keeps 30 and a
     * request for 45 gives 45. refreshInterval picks up the new value at the next visible tick.
     */
    private void updateRefreshSeconds(int seconds) {
        if (seconds > refreshSeconds) {
            refreshSeconds = seconds;
        }
    }

    /**
     * Same raise-only rule as updateRefreshSeconds, exposed to callers.
     */
    @Override
    public void setRefreshSeconds(int seconds) {
        if (seconds > refreshSeconds) {
            refreshSeconds = seconds;
        }
    }

    /**
     * Removing first keeps at most one pending tick. The delay is in milliseconds, so an interval
     * of 5 posts after 5000.
     */
    private void scheduleRefresh() {
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(refreshRunnable, refreshInterval * 1000);
    }

    private void initViews() {
        // Example: a 1080x2340 screen gives screenSize 1080 and bannerHeight (1080*17)/108 = 170
        // pixels, cast down to an int.
        screenSize = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
        bannerHeight = (int) ((screenSize * 17f) / 108);

        rootLayout = new BannerRootLayout(mContext);
        rootLayout.setOnADWidgetClickListener(this);

        closeImage = new ImageView(mContext);
        iconImage = new RoundImageView(mContext, DensityUtils.dp2px(mContext, 7.67f));
        titleText = new TextView(mContext);
        descText = new TextView(mContext);
        actionButton = new BannerActionButton(mContext);
        actionButton.setOnADWidgetClickListener(this);

        mediaImage = new BannerImageView(mContext);
        mediaImage.setOnADWidgetClickListener(this);

        // Fixed size centred horizontally in the host; setFullSize replaces this with
        // MATCH_PARENT.
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(screenSize, bannerHeight);
        rootLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundColor(Color.WHITE);

        // FIT_XY stretches the material to fill the whole banner, ignoring its aspect ratio.
        mediaImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaImage.setLayoutParams(mediaLayoutParams);

//关闭按钮
        closeImage.setImageBitmap(AssetsTool.getBitmap(mContext, "vivo_module_biz_ui_banner_close_bg_normal.png"));
        int closeImageSize = DensityUtils.dp2px(mContext, 20f);
        RelativeLayout.LayoutParams closeImageParams = new RelativeLayout.LayoutParams(closeImageSize, closeImageSize);
        closeImage.setLayoutParams(closeImageParams);

        closeLayout = new LinearLayout(mContext);
        // A 40x30 dp touch area around the 20 dp close image makes the button easier to hit; the
        // click listener is set on this layout, not on the image.
        int closeLayoutW = DensityUtils.dp2px(mContext, 40f);
        int closeLayoutH = DensityUtils.dp2px(mContext, 30f);
        closeParams = new RelativeLayout.LayoutParams(closeLayoutW, closeLayoutH);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLayout.setLayoutParams(closeParams);
        closeLayout.setGravity(Gravity.TOP);
        closeLayout.addView(closeImage);
//关闭按钮

        iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 42.67 dp square icon, centred vertically, 20 dp from the left edge; the text views sit
        // to its right.
        int sizeI = DensityUtils.dp2px(mContext, 42.67f);
        RelativeLayout.LayoutParams paramsI = new RelativeLayout.LayoutParams(sizeI, sizeI);
        paramsI.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsI.leftMargin = DensityUtils.dp2px(mContext, 20);
        iconImage.setLayoutParams(paramsI);
        iconImage.setId(iconId);

        //可点击的按钮样式 开始
        StateListDrawable clickDrawable = new StateListDrawable();
        // The pressed state is added before the empty state set because StateListDrawable uses the
        // first match, and an empty set matches every state.
        clickDrawable.addState(new int[]{android.R.attr.state_pressed},
                AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_click_bg_pressed.png"));
        clickDrawable.addState(new int[]{}, //默认
                AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_click_bg_normal.png"));
        actionButton.setBackgroundDrawable(clickDrawable);
        //可点击的按钮样式 结束

        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 83.33f), DensityUtils.dp2px(mContext, 26.67f));
        paramsA.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsA.addRule(RelativeLayout.ALIGN_PARENT_END);
        paramsA.rightMargin = DensityUtils.dp2px(mContext, 23.33f);
        actionButton.setLayoutParams(paramsA);
        actionButton.setId(buttonId);

        // Not added to rootLayout here; addTagView adds it only when ViewUtils fills it.
        tagLayout = new LinearLayout(mContext);
        tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tagLayout.setLayoutParams(tagParams);
        tagLayout.setPadding(0, 5, 0, 5);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagLayout.setBackgroundColor(Color.parseColor("#26000000"));

        titleText.setIncludeFontPadding(false);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.67f);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        // Single line between icon and button, 11.67 dp from the top; the description below uses
        // 34.33 dp so the two lines do not overlap.
        RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsT.addRule(RelativeLayout.RIGHT_OF, iconId);
        paramsT.addRule(RelativeLayout.LEFT_OF, buttonId);
        paramsT.leftMargin = DensityUtils.dp2px(mContext, 6.67f);
        paramsT.topMargin = DensityUtils.dp2px(mContext, 11.67f);
        titleText.setLayoutParams(paramsT);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        descText.setIncludeFontPadding(false);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.67f);
        descText.setTextColor(Color.parseColor("#666666"));

        RelativeLayout.LayoutParams paramsD = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsD.addRule(RelativeLayout.RIGHT_OF, iconId);
        paramsD.addRule(RelativeLayout.LEFT_OF, buttonId);
        paramsD.leftMargin = DensityUtils.dp2px(mContext, 6.67f);
        paramsD.topMargin = DensityUtils.dp2px(mContext, 34.33f);
        descText.setLayoutParams(paramsD);
        descText.setMaxLines(1);
        descText.setEllipsize(TextUtils.TruncateAt.END);

        // Later children draw on top, so mediaImage goes first and the close button, icon, button
        // and text overlay it.
        rootLayout.addView(mediaImage);
        rootLayout.addView(closeLayout);
        rootLayout.addView(iconImage);
        rootLayout.addView(actionButton);
        rootLayout.addView(titleText);
        rootLayout.addView(descText);

        // Stays hidden until the first ad is shown.
        hideBanner();
    }

    /**
     * Material type 20 uses the icon, title and description layout; any other type uses the full
     * image. Ad style 6 hides the action button, and showCloseButton decides the close image.
     */
    private void updateVisibility() {
        rootLayout.setVisibility(View.VISIBLE);
        if (adItem.getMaterialType() == 20) {
            iconImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            mediaImage.setVisibility(View.GONE);
        } else {
            iconImage.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            mediaImage.setVisibility(View.VISIBLE);
        }
        if(6 == adItem.getAdStyle()){
            actionButton.setVisibility(View.GONE);
        }else{
            actionButton.setVisibility(View.VISIBLE);
        }
        if (showCloseButton) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }
    }

    private void hideBanner() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Used for items that are neither app nor rpk ads; only the image and, optionally, the close
     * image stay visible.
     */
    private void showImageOnly() {
        rootLayout.setVisibility(View.VISIBLE);

        mediaImage.setVisibility(View.VISIBLE);
        if (showCloseButton) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }
        actionButton.setVisibility(View.GONE);
        iconImage.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);
    }

    /**
     * For an app ad: installed with a deeplink whose status is 1 gives the detail style; installed
     * without one gives the open style; not installed gives the click style (type 20) or the
     * download style. Type 20 gets a pressed and normal pair; other types get a single drawable.
     * If the item has no app info and is not an rpk ad with a usable deeplink, the previous
     * background stays.
     */
    private void updateButtonBackground() {
        int materialType = adItem.getMaterialType();
        com.vivo.ad.model.NormalAppInfo normalAppInfo = adItem.getNormalAppInfo();
        if (normalAppInfo != null) { //普通应用
            if (CommonHelper.isAppInstalled(mContext, normalAppInfo.getAppPackage())) { //已安装过
                Deeplink deeplink = adItem.getNormalDeeplink();
                boolean deeplinkAvailable = deeplink != null && deeplink.getStatus() == 1;
                if (deeplinkAvailable) {
                    updateButtonStyle(materialType);
                } else {
                    actionButton.setBackgroundDrawable(
                            20 == materialType
                                    ? AssetsTool.getStateListDrawable(
                                    mContext, AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_open_bg_normal.png"),
                                    AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_open_bg_pressed.png"))
                                    : AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_open_bg.png")
                    );
                }
            } else { //未安装
                actionButton.setBackgroundDrawable(
                        20 == materialType
                                ? AssetsTool.getStateListDrawable(
                                mContext, AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_click_bg_normal.png"),
                                AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_click_bg_pressed.png"))
                                : AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_download_bg.png")
                );
            }
        }

        // Checked after the app branch, so an rpk ad with a deeplink whose status is 1 overrides
        // any background set above.
        Deeplink rpkDeeplink = adItem.getRpkDeeplink();
        boolean deeplinkAvailable = rpkDeeplink != null && rpkDeeplink.getStatus() == 1;
        if (adItem.isRpkAd() && deeplinkAvailable) {
            updateButtonStyle(materialType);
        }
    }

    /**
     * Detail style: a pressed and normal pair for material type 20, one static drawable for other
     * types.
     */
    private void updateButtonStyle(int materialType) {
        actionButton.setBackgroundDrawable(
                20 == materialType
                        ? AssetsTool.getStateListDrawable(
                        mContext, AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_detail_bg_normal.png"),
                        AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_detail_bg_pressed.png"))
                        : AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_detail_bg.png")
        );
    }

    public void reportBannerErrorCode(int code) {
        reportBannerError(adItem, code);
    }

    @Override
    public int getAdType() {
        return 3;
    }

    /**
     * Also called from fetchADSuccess for empty or material-less responses, so those count as
     * failed requests too.
     */
    @Override
    public void fetchADFailure(AdError error) {
        VADLog.i(TAG, "===fetchADFailure===");
        reportAdRequestFailed(error, mReqType);
        notifyLoadFailed(error);
    }

    /**
     * Only the first item is used. adItem is not replaced here; that waits until the material
     * loads, so until then the old ad stays on screen.
     */
    @Override
    public void fetchADSuccess(List<ADItemData> adItems) {
        VADLog.i(TAG, "===fetchADSuccess===");
        if (adItems == null || adItems.size() == 0 || adItems.get(0) == null) {
            fetchADFailure(new AdError(40218, "没有广告，建议过一会儿重试", null, null));
            return;
        }

        final ADItemData item = adItems.get(0);
        // An item without material is treated like no ad, but its token and show priority are kept
        // on the error.
        if (item.getAdMaterial() == null) {//无有效广告素材，视为无广告
            fetchADFailure(new AdError(40219, "没有广告素材，建议重试", item.getToken(), item.getShowPriority()));
            return;
        }
        reportAdRequestSuccess(item, mReqType);
        fetchADMaterial(item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onFail(AdError error, long originImgSize) {
                // Reports the material request with result 0, then turns the error into a load
                // failure for the current item.
                ReportUtil.reportMaterialRequest("2", item, 0);
                notifyLoadFailed(translateMDLoadAdError(item, error));
            }

            @Override
            public void onSuccess(ADItemData itemData) {
                // Drops a late result after close, so a closed banner is not filled again.
                if (closed) {
                    return;
                }
                //及时更新item数据
                previousAdItem = adItem;
                adItem = item;
                AdConfig adConfig = adItem.getAdConfig();
                if (adConfig != null) {
                    fetchType = adConfig.getBannerStyle();
                }
                reportAdThirdPartyEvent(adItem, Constants.AdEventType.LOADED);
                ReportUtil.reportMaterialRequest("2", item, 1);
                //素材就绪
                onMaterialReady();
                // The optional extended callback receives a success response that carries the new
                // item's id, token, priority and request id.
                if (extendCallback != null) {
                    extendCallback.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                            .setSuccess(true)
                            .setId(adItem.getAdId())
                            .setToken(adItem.getToken())
                            .setShowPriority(adItem.getShowPriority())
                            .setReqId(adItem.getRequestID())
                    );
                }
            }
        });
        VADLog.i(TAG, "is need fetch ad mark logo " + !TextUtils.isEmpty(item.getAdLogo()));
        // The mark logo loads separately from the material; its outcome is only logged and does
        // not affect showing the ad.
        if(!TextUtils.isEmpty(item.getAdLogo())){
            fetchADMarkLogo(item, new RequestTaskUtil.ADMarkLogoLoadListener() {
                @Override
                public void onFail(AdError error) {
                    VADLog.i(TAG, "banner ad download ad mark logo failed error code : " + error.getErrorCode());
                    VADLog.i(TAG, "banner ad download ad mark logo failed error msg : " + error.getErrorMsg());
                }

                @Override
                public void onSuccess() {
                    VADLog.i(TAG, "banner ad download ad mark logo success");
                }
            });
        }
    }

    /**
     * Does nothing once closed. The error is enriched from adItem, which may still be the previous
     * ad. When error is null, the extended callback gets code 40215, the fallback message and null
     * token, request id and priority.
     */
    private void notifyLoadFailed(AdError error) {
        if (closed) {
            return;
        }
        notifyAdFailed(carryADInfoToADError(adItem, error));
        if (extendCallback != null) {
            int code = 40215;
            String token = null;
            int[] showPriority;
            String requestId;
            String errorMsg;
            if (error != null) {
                errorMsg = error.getErrorMsg();
                code = error.getErrorCode();
                token = error.getToken();
                showPriority = error.getShowPriority();
                requestId = error.getRequestId();
            } else {
                errorMsg = "未知情况下导致的错误，请联系广告SDK对接人员处理";
                requestId = null;
                showPriority = null;
            }
            extendCallback.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                    .setToken(token)
                    .setReqId(requestId)
                    .setShowPriority(showPriority)
                    .setSuccess(false)
                    .setCode(code)
                    .setError(errorMsg)
            );
        }
    }

    /**
     * The host adds this view; attaching it to a window is what starts the first fetch.
     */
    @Override
    public View getView() {
        VADLog.i(TAG, "getView, prepare add mRootLayout to banner view");
        return rootLayout;
    }

    /**
     * The bitmap comes from the first material URL through MaterialHelper. A missing material or a
     * null bitmap is reported as error 40219 and returns before a refresh is scheduled. App and
     * rpk ads use the icon and text layout; other items show the image only.
     */
    @Override
    public void showAd() {
        final Bitmap bm;
        com.vivo.ad.model.AdMaterial material = adItem.getAdMaterial();
        if (material == null) {
            notifyLoadFailed(new AdError(40219, "没有广告素材，建议重试",
                    adItem.getRequestID(), adItem.getToken(), adItem.getShowPriority()));
            return;
        }
        // Assumes the material has at least one URL.
        bm = MaterialHelper.from().getBitmap(material.getMaterialUrls().get(0));
        VADLog.d(TAG, "decode file url: " + material.getMaterialUrls().get(0));

        if (bm == null) {//加载素材失败
            notifyLoadFailed(new AdError(40219, "没有广告素材，建议重试",
                    adItem.getRequestID(), adItem.getToken(), adItem.getShowPriority()));
            return;
        }

        String title = material.getTitle();
        String desc = material.getDescription();
        if (adItem.isAppAd()) {
            showMaterial(bm, title, desc);
        } else if (adItem.isRpkAd()) {
            showMaterial(bm, title, desc);
        } else {
            showImageMaterial(bm);
        }
        // Added after the material views so the tag sits on top, then the next refresh is posted
        // with the current refreshInterval.
        addTagView(adItem);
        scheduleRefresh();
    }

    /**
     * ViewUtils fills tagLayout and says whether it should show. Removing before adding avoids
     * adding a child that already has a parent on repeat shows, and moves the tag to the top of
     * the drawing order.
     */
    private void addTagView(ADItemData itemData) {
        if (itemData == null) {
            return;
        }

        boolean isAdd = ViewUtils.isAddTagToContainer(mContext, itemData.getAdLogo(), itemData.getAdText(), itemData.getTag(), tagLayout);
        if (isAdd) {
            if (tagLayout != null) {
                rootLayout.removeView(tagLayout);
            }
            rootLayout.addView(tagLayout);
        }
    }

    private void showImageMaterial(Bitmap bm) {
        mediaImage.setImageBitmap(bm);
        showImageOnly();
    }

    /**
     * For material type 20 the bitmap becomes the icon, and the title and description pass through
     * getFitString with limits 8 and 15; otherwise the bitmap fills mediaImage.
     */
    private void showMaterial(Bitmap bm, String title, String desc) {
        if (adItem.getMaterialType() == 20) {
            iconImage.setImageBitmap(bm);
            titleText.setText(getFitString(title, 8));
            descText.setText(getFitString(desc, 15));
        } else {
            mediaImage.setImageBitmap(bm);
        }
        // Visibility is set before the button background so the chosen style applies to a button
        // that may be hidden for ad style 6.
        updateVisibility();
        updateButtonBackground();
    }


    /**
     * Removes every child of the host container, not only rootLayout. Detaching rootLayout this
     * way fires onViewDetachedFromWindow, which calls closeAd. Cancelling the pending tick and
     * setting closed stops any further refresh.
     */
    @Override
    public void destroy() {
        mListener = null;
        closed = true;
        ViewParent parent = rootLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
    }

    /**
     * Also called by refreshRunnable before each tick.
     */
    @Override
    public void resetState() {
        super.resetState();
        fetchPending = false;
    }

    /**
     * rootLayout, actionButton and mediaImage all forward their clicks here; the final argument
     * marks whether the action button was the one clicked, and needUpdate is not used.
     */
    @Override
    public void onADWidgetClick(View view, int downX, int downY, int upX, int upY, boolean needUpdate) {
        VADLog.d(TAG, "ad click:" + upX + " " + upY + " " + downX + " " + downY);
        reportAdClick(adItem, downX, downY, upX, upY, view instanceof BannerActionButton);
    }

    public void setListeners() {
        // When the item has feedback options, the ad closes only from the dialog's onFeedback;
        // otherwise it closes at once. closed is set before closeAd so loads still running are
        // dropped.
        closeLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (adItem.getFeedbacks() != null && adItem.getFeedbacks().size() > 0) {
                    new FeedbackDialog.Builder(mContext)
                            .setSourceAppend(mSourceAppend).setAdItem(adItem).setListener(new FeedbackDialog.OnFeedbackListener() {
                        @Override
                        public void onFeedback(String selected) {
                            closed = true;
                            closeAd(adItem);
                        }
                    }).show();
                } else {
                    closed = true;
                    closeAd(adItem);
                }
            }
        });

        rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                VADLog.d(TAG, "onViewAttachedToWindow");
                if (closed) {
                    VADLog.d(TAG, "ad is closed, stop fetchAd!");
                    return;
                }
                // The pre-draw listener reports the on-screen position each frame. The first
                // refresh check runs after a fixed 5000 ms, whatever refreshInterval holds.
                rootLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                fetchAd(3);
                MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
                MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(refreshRunnable, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                VADLog.d(TAG, "onViewDetachedFromWindow");
                // Detaching closes the current ad; a later attach fetches again unless closed is
                // true.
                closeAd(adItem);
                rootLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        });
    }

    /**
     * Builds fresh params instead of editing the old ones, so no bottom rule carries over; tag at
     * top right, close area at top left, matching the layout set in initViews.
     */
    public void layoutTop() {
        tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int closeLayoutW = DensityUtils.dp2px(mContext, 40f);
        int closeLayoutH = DensityUtils.dp2px(mContext, 30f);
        closeParams = new RelativeLayout.LayoutParams(closeLayoutW, closeLayoutH);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLayout.setGravity(Gravity.TOP);

        tagLayout.setLayoutParams(tagParams);
        closeLayout.setLayoutParams(closeParams);
    }

    /**
     * Mirror of layoutTop: the tag goes to the bottom right and the close area to the bottom left,
     * with its image aligned to the bottom.
     */
    public void layoutBottom() {
        tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int closeLayoutW = DensityUtils.dp2px(mContext, 40f);
        int closeLayoutH = DensityUtils.dp2px(mContext, 30f);
        closeParams = new RelativeLayout.LayoutParams(closeLayoutW, closeLayoutH);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeLayout.setGravity(Gravity.BOTTOM);

        tagLayout.setLayoutParams(tagParams);
        closeLayout.setLayoutParams(closeParams);
    }

    /**
     * Called before every draw while attached, so the position is reported on each frame the
     * banner is shown; returning true lets the draw go ahead.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            VADLog.i(TAG, "onPreDraw");
            if (rootLayout != null && rootLayout.isShown()) {
                VADLog.i(TAG, "banner root layout view is visible!!");
                reportPosition();
            }
            return true;
        }
    };

    /**
     * Sends the screen corners only when both arrays hold at least two values. handlePreviousAd
     * runs on every call even when the coordinates are missing.
     */
    public void reportPosition() {
        int[] point1 = DeviceInfo.getLeftTop(rootLayout);
        int[] point2 = DeviceInfo.getRightBottom(rootLayout);
        if (point1 != null && point1.length > 1 && point2 != null && point2.length > 1) {
            reportAdPosition(adItem, point1[0], point1[1], point2[0], point2[1]);
        }
        handlePreviousAd(previousAdItem);
    }

    /**
     * Lets the banner fill its parent and drops the fixed size and horizontal centring set in
     * initViews.
     */
    public void setFullSize() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
    }

    public int getFetchType() {
        return fetchType;
    }

    public boolean isFetchPending() {
        return fetchPending;
    }

    /**
     * Sets the flag that resetState clears at each refresh tick.
     */
    public void setFetchPending(boolean pending) {
        this.fetchPending = pending;
    }
}
