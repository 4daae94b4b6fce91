package com.brilavan.ad.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The ad layer of an activity: a full-window layer over the game's content that banners and
 * interstitials are added to. Touches that hit no ad pass through to the game.
 */
public class ADContainer {
    public static final String TYPE_YUANS = "yuans";

    /**
     * One layer per activity, with the activity as a weak key.
     */
    private static final Map<Activity, ADContainer> CONTAINERS = new WeakHashMap<>();

    private final Activity activity;
    private final FrameLayout layer;

    private ADContainer(Activity activity) {
        this.activity = activity;
        layer = new FrameLayout(activity);
        // addContentView puts the layer after the content already set, so it draws on top. The
        // layer has no click listener, so touches that miss its children reach the game.
        activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The activity's ad layer, laid over it on first use.
     */
    public static ADContainer getADContainer(Activity activity) {
        // A lookup miss builds and attaches views, so call this on the UI thread.
        ADContainer container = CONTAINERS.get(activity);
        if (container == null) {
            container = new ADContainer(activity);
            CONTAINERS.put(activity, container);
        }
        return container;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Adds a banner-like view under its tag; one that brings no placement goes to the bottom.
     */
    public void addADView(View view, String tag) {
        view.setTag(tag);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Params of another layout class keep only width and height. Their margins are dropped and
        // the gravity becomes bottom-centre.
        if (!(lp instanceof FrameLayout.LayoutParams)) {
            view.setLayoutParams(lp == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                    : new FrameLayout.LayoutParams(lp.width, lp.height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        layer.addView(view);
    }

    /**
     * Adds an interstitial in the middle of the window, above everything shown so far.
     */
    public void addInterstitialADView(View view, String type) {
        view.setTag(type);
        // FrameLayout params are reused with their size and margins. Only the gravity is forced to
        // centre.
        FrameLayout.LayoutParams lp = view.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) view.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Added last, so it draws above every ad added before it.
        layer.addView(view, lp);
    }
}
