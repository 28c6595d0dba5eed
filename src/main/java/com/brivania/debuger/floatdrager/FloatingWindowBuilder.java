/*
 * Chainable operations for placing one floating view in a FrameLayout container. Each setter and
 * each attach or detach call returns a FloatingWindowManager so calls can be strung together,
 * while getFloatingView() returns the current view, which may be null.
 */
package com.brivania.debuger.floatdrager;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface FloatingWindowBuilder {
    FloatingWindowManager attachTo(FrameLayout container);
    FloatingWindowManager setFloatingView(FloatingMagnetView view);
    FloatingWindowManager setListener(MagnetViewListener listener);
    FloatingWindowManager remove();
    FloatingWindowManager setLayoutId(int layoutId);
    FloatingWindowManager detachFrom(FrameLayout container);
    FloatingWindowManager show();
    FloatingMagnetView getFloatingView();

    FloatingWindowManager setIconId(int id);

    FloatingWindowManager setLayoutParams(ViewGroup.LayoutParams params);

    FloatingWindowManager detachFrom(Activity activity);

    FloatingWindowManager attachTo(Activity activity);
}
