package com.brilavan.ad.nat;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADParam;

import java.util.List;

/**
 * What a loaded native ad carries for the renderer: its ADParam, how it renders, its images or media
 * view and its texts. The renderer hands the views it builds back through registerView, which passes
 * them to the ad source's RegisterListener.
 */
public class NativeData {
    private final ADParam adParam;
    private String renderType = "";
    private List<String> imageList;
    private View mediaView;
    /**
     * Fields and accessors are spelled "tittle", and the views call getTittle.
     */
    private String tittle;
    private String desc;
    private String buttonText;
    private String iconBitmapUrl;
    private Bitmap adLogo;
    private RegisterListener registerListener;

    public NativeData(ADParam adParam) {
        this.adParam = adParam;
    }

    public ADParam getADParam() {
        return adParam;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    /**
     * The stored list itself, not a copy.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * The view may still have a parent. addContent detaches it before use.
     */
    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getIconBitmapUrl() {
        return iconBitmapUrl;
    }

    public void setIconBitmapUrl(String iconBitmapUrl) {
        this.iconBitmapUrl = iconBitmapUrl;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(Bitmap adLogo) {
        this.adLogo = adLogo;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * Hands the shown ad view and its click views to the ad source.
     */
    public void registerView(ViewGroup contentRoot, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        // Without a listener, nothing is registered and the ad source never receives the views.
        if (registerListener != null) {
            // Only FrameLayout params or null pass this cast. Any other kind throws
            // ClassCastException.
            registerListener.registerAd(contentRoot, clickViews, (FrameLayout.LayoutParams) layoutParams);
        }
    }

    public interface RegisterListener {
        void registerAd(ViewGroup contentRoot, List<View> clickView, FrameLayout.LayoutParams rlp);
    }
}
