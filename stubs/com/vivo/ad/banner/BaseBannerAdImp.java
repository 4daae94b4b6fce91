// Stand-in for the vendor ad SDK's banner base that BannerAdImp extends. It answers a fetch on the main looper
// (an app ad for a non-empty position id, 40218 "no ad" for an empty one), loads the material, has the
// subclass show it, and reports ready, shown (first drawn on screen), clicked, closed and failed to the
// BannerAdCallback. Reports go to the log.
package com.vivo.ad.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.VADLog;

import java.util.Collections;
import java.util.List;

public abstract class BaseBannerAdImp {
    private static final String TAG = "BaseBannerAdImp";

    /** Told of every load result when set (by a mediation layer; none here). */
    public interface ExtendCallback {
        void onAdLoad(ResponseBean bean);
    }

    protected Activity mContext;
    protected volatile boolean mWindowFocus;
    protected ExtendCallback extendCallback;
    protected BannerAdCallback mListener;
    protected String mSourceAppend;
    protected int mReqType;
    private final String positionId;
    private ADItemData shownItem;
    private ADItemData handledPreviousItem;

    public BaseBannerAdImp(Activity activity, BannerAdParams params, BannerAdCallback callback) {
        mContext = activity;
        mListener = callback;
        positionId = params.getPositionId();
        mWindowFocus = activity.hasWindowFocus();
        activity.getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> mWindowFocus = hasFocus);
    }

    public abstract void setRefreshSeconds(int seconds);

    public abstract View getView();

    public abstract void showAd();

    public abstract void destroy();

    public abstract int getAdType();

    public abstract void fetchADFailure(AdError error);

    public abstract void fetchADSuccess(List<ADItemData> adItems);

    /** The base keeps no per-fetch state. */
    public void resetState() {
    }

    protected void fetchAd(int reqType) {
        mReqType = reqType;
        MainHandlerManager.getInstance().getMainThreadHandler().post(() -> {
            if (TextUtils.isEmpty(positionId)) {
                fetchADFailure(new AdError(40218, "没有广告：广告位ID为空", null, null));
                return;
            }
            AdMaterial material = new AdMaterial(Collections.singletonList(MaterialHelper.ICON_URL), "示例应用", "横幅广告 " + positionId);
            fetchADSuccess(Collections.singletonList(new ADItemData(positionId, material, new NormalAppInfo("com.example.adapp"))));
        });
    }

    protected void fetchADMaterial(ADItemData item, RequestTaskUtil.ADMaterialsLoadListener listener) {
        final String url = item.getAdMaterial().getMaterialUrls().get(0);
        MainHandlerManager.getInstance().getMainThreadHandler().post(() -> {
            if (MaterialHelper.from().getBitmap(url) != null) {
                listener.onSuccess(item);
            } else {
                listener.onFail(new AdError(40219, "素材加载失败 " + url, item.getToken(), item.getShowPriority()), 0);
            }
        });
    }

    /** Never called here: the stand-in's ads have no mark logo. */
    protected void fetchADMarkLogo(ADItemData item, RequestTaskUtil.ADMarkLogoLoadListener listener) {
    }

    /** The material is in: the ad is ready and the subclass shows it. */
    protected void onMaterialReady() {
        if (mListener != null) {
            mListener.onAdReady();
        }
        showAd();
    }

    protected void notifyAdFailed(AdError error) {
        if (mListener != null) {
            mListener.onAdFailed(error);
        }
    }

    /** A missing error becomes 40215; the ad's request id, token and priority go with it. */
    protected AdError carryADInfoToADError(ADItemData item, AdError error) {
        if (error != null) {
            return error;
        }
        return item == null ? new AdError(40215, "未知错误", null, null)
                : new AdError(40215, "未知错误", item.getRequestID(), item.getToken(), item.getShowPriority());
    }

    /** A material load error, reported with the ad's request id, token and priority. */
    protected AdError translateMDLoadAdError(ADItemData item, AdError error) {
        return new AdError(error.getErrorCode(), error.getErrorMsg(), item.getRequestID(), item.getToken(), item.getShowPriority());
    }

    protected void reportAdRequestFailed(AdError error, int reqType) {
        VADLog.i(TAG, "banner request failed, reqType=" + reqType + " " + error);
    }

    protected void reportAdRequestSuccess(ADItemData item, int reqType) {
        VADLog.i(TAG, "banner request success, reqType=" + reqType + " adId=" + item.getAdId());
    }

    protected void reportAdThirdPartyEvent(ADItemData item, int eventType) {
        VADLog.d(TAG, "third party event " + eventType + " adId=" + item.getAdId());
    }

    protected void reportBannerError(ADItemData item, int code) {
        VADLog.i(TAG, "banner error " + code + " adId=" + (item == null ? null : item.getAdId()));
    }

    /** Keeps at most maxLength characters, marking a cut with "…". */
    protected String getFitString(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        return text.length() > maxLength ? text.substring(0, maxLength) + "…" : text;
    }

    protected void closeAd(ADItemData item) {
        if (mListener != null) {
            mListener.onAdClosed();
        }
    }

    protected void reportAdClick(ADItemData item, int downX, int downY, int upX, int upY, boolean onButton) {
        VADLog.i(TAG, "banner click onButton=" + onButton + " adId=" + (item == null ? null : item.getAdId()));
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    /** The first time an ad is seen on screen counts as its show. */
    protected void reportAdPosition(ADItemData item, int left, int top, int right, int bottom) {
        if (item != null && item != shownItem) {
            shownItem = item;
            VADLog.i(TAG, "banner shown at " + left + "," + top + "," + right + "," + bottom + " adId=" + item.getAdId());
            if (mListener != null) {
                mListener.onAdShow();
            }
        }
    }

    protected void handlePreviousAd(ADItemData item) {
        if (item != null && item != handledPreviousItem) {
            handledPreviousItem = item;
            VADLog.d(TAG, "previous banner replaced, adId=" + item.getAdId());
        }
    }
}
