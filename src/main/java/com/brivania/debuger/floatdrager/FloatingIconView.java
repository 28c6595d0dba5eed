/*
 * A FloatingMagnetView that inflates an icon layout into itself and keeps that layout's "icon"
 * ImageView so its image can be set.
 */
package com.brivania.debuger.floatdrager;

import android.content.Context;
import android.widget.ImageView;

import app.device.ResourceUtils;

public class FloatingIconView extends FloatingMagnetView {

    private final ImageView iconView;


    public FloatingIconView(Context context) {
        // Uses the default floating layout.
        this(context, ResourceUtils.getLayoutId("fydebuger_en_floating_view"));
    }

    public FloatingIconView(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
        iconView = (ImageView) findViewById(ResourceUtils.getViewId("icon"));
    }

    public void setIconImage(int resId) {
        iconView.setImageResource(resId);
    }
}
