/*
 * Keeps one floating view for the process and a weak reference to the FrameLayout that holds it.
 * The first show() builds a FloatingIconView from the stored layout id, icon and layout params and
 * adds it to the recorded container, if any. attachTo and detachFrom move the view between
 * containers. Layout id and icon only count if set before the view is built, and setListener only
 * reaches an existing view, so it belongs after show(). remove() drops the view so the next show()
 * builds another.
 */
package com.brivania.debuger.floatdrager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.device.ResourceUtils;

import com.brivania.core.base.AppHolder;

import java.lang.ref.WeakReference;

public class FloatingWindowManager implements FloatingWindowBuilder {

    private static volatile FloatingWindowManager INSTANCE;
    /**
     * Weak, so getContainer() returns null once the container has been collected.
     */
    private WeakReference<FrameLayout> containerRef;
    private FloatingMagnetView floatingView;
    private int iconLayoutId;
    private int iconId;
    private ViewGroup.LayoutParams layoutParams;

    private FloatingWindowManager() {
        iconLayoutId = ResourceUtils.getLayoutId("fydebuger_en_floating_view");
        iconId = ResourceUtils.getDrawableId("floatbutton");
        layoutParams = createDefaultParams();
    }

    /**
     * Double-checked locking. The volatile field lets other threads see the fully built instance.
     */
    public static FloatingWindowManager getInstance() {
        if (INSTANCE == null) {
            synchronized (FloatingWindowManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatingWindowManager();
                }
            }
        }
        return INSTANCE;
    }

    private void addToContainer(View view) {
        // With no container recorded, the view is built but stays unattached until attachTo is
        // called.
        if (getContainer() == null) return;
        getContainer().addView(view);
    }

    private FrameLayout getContentLayout(Activity activity) {
        if(activity == null) return null;

        // Any failure, such as the content view not being a FrameLayout, is printed and gives
        // null.
        try{
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private void ensureFloatingView() {
        synchronized (this) {
            // The view is built at most once, until remove() or setFloatingView(null) clears the
            // field.
            if (floatingView != null) return;

            FloatingIconView iconView = new FloatingIconView(AppHolder.getInstance().getContext(), iconLayoutId);
            floatingView = iconView;
            iconView.setLayoutParams(layoutParams);
            iconView.setIconImage(iconId);
            addToContainer(iconView);
        }
    }

    private FrameLayout getContainer() {
        if (containerRef == null) return null;
        return containerRef.get();
    }

    private FrameLayout.LayoutParams createDefaultParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        // Keeps the existing top and right margins and sets a left margin of EDGE_MARGIN and a
        // bottom margin of 500.
        params.setMargins(FloatingMagnetView.EDGE_MARGIN, params.topMargin, params.rightMargin, 500);
        return params;
    }

    @Override
    public FloatingWindowManager setIconId(int id) {
        iconId = id;
        return this;
    }

    @Override
    public FloatingWindowManager attachTo(Activity activity) {
        attachTo(getContentLayout(activity));
        return this;
    }

    @Override
    public FloatingWindowManager setLayoutParams(ViewGroup.LayoutParams params) {
        layoutParams = params;
        if (floatingView != null) {
            floatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingWindowManager attachTo(FrameLayout container) {
        // Before show(), or for a null container, only the container is recorded;
        // ensureFloatingView() adds the view to it later.
        if (container == null || floatingView == null) {
            this.containerRef = new WeakReference<>(container);
            return this;
        }

        if (floatingView.getParent() == container) return this;
        // A view can have only one parent, so it is taken out of the old one before being added
        // here.
        if (floatingView.getParent() != null) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }

        this.containerRef = new WeakReference<>(container);
        container.addView(floatingView);
        return this;
    }

    @Override
    public FloatingWindowManager setFloatingView(FloatingMagnetView view) {
        // Replaces the view without adding it to any container, and keeps show() from building
        // one.
        this.floatingView = view;
        return this;
    }

    @Override
    public FloatingWindowManager setListener(MagnetViewListener listener) {
        if (floatingView != null) {
            floatingView.setMagnetViewListener(listener);
        }
        return this;
    }

    @Override
    public FloatingWindowManager remove() {
        // Clearing floatingView at once makes the next show() build a new view. The old view is
        // taken off later on the main thread.
        final FloatingMagnetView removed = floatingView;
        floatingView = null;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (removed == null) return;

                // The old view is removed from whichever container is recorded when this runs, and
                // only while it is still attached to a window.
                if (ViewCompat.isAttachedToWindow(removed) && getContainer() != null) {
                    getContainer().removeView(removed);
                }
            }
        });
        return this;
    }

    @Override
    public FloatingWindowManager setLayoutId(int layoutId) {
        iconLayoutId = layoutId;
        return this;
    }

    @Override
    public FloatingWindowManager detachFrom(Activity activity) {
        detachFrom(getContentLayout(activity));
        return this;
    }

    @Override
    public FloatingWindowManager detachFrom(FrameLayout container) {
        // The view stays referenced, so attachTo can add it again later.
        if (floatingView != null && container != null && ViewCompat.isAttachedToWindow(floatingView)) {
            container.removeView(floatingView);
        }
        // The recorded container is forgotten only if it is the one passed in.
        if (getContainer() == container) {
            containerRef = null;
        }
        return this;
    }

    @Override
    public FloatingWindowManager show() {
        ensureFloatingView();
        return this;
    }

    @Override
    public FloatingMagnetView getFloatingView() {
        return floatingView;
    }
}
