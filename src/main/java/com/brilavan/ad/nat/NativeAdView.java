package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavan.ad.common.ADParam;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.common.ui.UIConmentUtil;

import java.util.HashMap;

/**
 * What the native ad views share: one content block (picture or media view, title, description,
 * button) as the first child, the ad logo and a close control over it. Only the content block is
 * without an id, so it is the view that the ad source takes clicks on.
 */
abstract class NativeAdView extends FrameLayout {

    NativeAdView(Context context) {
        super(context);
    }

    /** Called by the close control. */
    abstract void onCloseClicked();

    /**
     * Stacks the picture (or else the media view), title, description and button; a picture height
     * of 0 lets the picture take the room the texts leave.
     */
    void addContent(NativeData data, View picture, int pictureHeight, int buttonGravity) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // A given picture wins over the media view, so a media ad rendered with a bitmap shows the
        // bitmap.
        View media = picture;
        if (media == null && data.getMediaView() != null) {
            media = data.getMediaView();
            // The media view is detached from any former parent first, because adding a view that
            // still has a parent throws IllegalStateException.
            UIConmentUtil.removeView(media);
        }
        if (media != null) {
            // Height 0 with weight 1 fills the room the texts leave. A positive height, e.g. 400
            // px, gets weight 0 and stays fixed.
            content.addView(media, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pictureHeight, pictureHeight == 0 ? 1f : 0f));
        }
        // Null texts show as empty lines.
        text(content, data.getTittle(), 16, Color.BLACK);
        text(content, data.getDesc(), 12, Color.DKGRAY);
        TextView button = text(content, data.getButtonText(), 14, Color.WHITE);
        button.setBackgroundColor(0xFF1E88E5);
        button.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) button.getLayoutParams()).gravity = buttonGravity;
        // Index 0 puts the content under the logo and close control added next, so those draw on
        // top and take their own touches.
        addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addMarks(data);
    }

    /** An image view showing the bitmap; a null bitmap gives no view. */
    ImageView picture(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    TextView text(LinearLayout parent, String text, int sp, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        // Single line, so a long text is cut off instead of growing the block.
        textView.setSingleLine(true);
        parent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /** The ad logo at the bottom left, if the ad has one, and the close control at the top right. */
    void addMarks(NativeData data) {
        if (data.getAdLogo() != null) {
            // Not null: the logo was checked just above.
            ImageView logo = picture(data.getAdLogo());
            logo.setId(View.generateViewId());
            addView(logo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }
        TextView close = new TextView(getContext());
        close.setId(View.generateViewId());
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        // A 20 dp square converted to pixels for this screen.
        int size = DipUtils.dip2px(getContext(), 20);
        addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /** Size and place as the renderer wrote them into the param's map. */
    void placeFromParams(ADParam adParam) {
        HashMap<String, String> params = adParam.getParams();
        // All four keys must hold integer strings. A missing or non-numeric value throws
        // NumberFormatException. Width 300, height 200, x 40, y 100 gives a 300x200 box 40 px from
        // the left and 100 px from the top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Integer.parseInt(params.get("width")), Integer.parseInt(params.get("height")));
        lp.leftMargin = Integer.parseInt(params.get("x"));
        lp.topMargin = Integer.parseInt(params.get("y"));
        setLayoutParams(lp);
    }
}
