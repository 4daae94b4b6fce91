/*
 * View helpers for the game's activity: detaching a view from its parent, fetching the ad
 * container and checking the orientation.
 */
package com.brilavan.core.common.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.brilavan.ad.common.ADContainer;

public class UIConmentUtil {

    /**
     * Takes the view out of its parent, if it has one.
     */
    public static void removeView(View view) {
        // The instanceof check also covers a null parent, and a parent that is not a ViewGroup is
        // left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The activity's ad layer.
     */
    public static ADContainer getADContainer(Activity activity) {
        return ADContainer.getADContainer(activity);
    }

    public static boolean isScreenPortrait(Activity activity) {
        // Any other orientation, square or undefined included, counts as not portrait.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
