/*
 * Stand-in for the host framework's ad helpers: builds and removes banner containers on the
 * activity and numbers native ads.
 */
package com.game.x6.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdUtils {

    /** Banner at the top of the screen. */
    public static final int POS_TOP = 1;
    /** Banner at the bottom of the screen; any position other than POS_TOP is the bottom too. */
    public static final int POS_BOTTOM = 2;

    private static int lastAdId = 0;

    /**
     * Adds a full-width FrameLayout to the activity's content, at the top or the bottom.
     */
    public static ViewGroup generateBannerViewContainer(Activity context, int pos){
        FrameLayout container = new FrameLayout(context);
        int gravity = (pos == POS_TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        context.addContentView(container, params);
        return container;
    }

    /**
     * Removes the view from its parent, if it has one.
     */
    public static void destroySelf(View view){
        if(view != null && view.getParent() instanceof ViewGroup){
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 1, 2, 3, ... for this process.
     */
    public static int nextAdId(){
        return ++lastAdId;
    }
}
