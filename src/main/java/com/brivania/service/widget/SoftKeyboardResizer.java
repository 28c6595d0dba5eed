/*
 * Resizes the activity's root content view to the visible part of the window, so the layout
 * shrinks above an on-screen keyboard. install attaches a global layout listener to the first
 * child of android.R.id.content, and that listener keeps the instance alive.
 */
package com.brivania.service.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout theContent = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = theContent.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                SoftKeyboardResizer.this.resizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * Example: root 2000 and visible 1200 give a diff of 800 > 500, so height = 1200. Visible 1900
     * gives a diff of 100, so height = 1900. Heights that have not changed are skipped, which
     * keeps requestLayout from re-triggering work endlessly.
     */
    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - visibleHeight;
            if (heightDiff > (rootViewHeight / 4)) {
                contentLayoutParams.height = rootViewHeight - heightDiff;
            } else {
                contentLayoutParams.height = computeVisibleHeight();
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public static void install(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

} // end class SoftKeyboardResizer
