/*
 * Shows a small draggable floating button as a PopupWindow above the current activity, kept as one
 * shared instance that getInstance creates lazily. A touch interceptor handles the touches: while
 * moving, the window's centre follows the finger with its top edge clamped to the screen; on
 * release, the window snaps to the nearer side edge. A release within 150 ms of the press counts
 * as a tap and goes to the registered OnFloatingClickListener. show displays the window on the UI
 * thread after a delay, and hide dismisses it and clears the shared instance so the next
 * getInstance builds a new one.
 */
package dramerix.floating;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.device.LogUtils;
import app.device.ResourceUtils;
import com.brivania.core.base.AppHolder;

import java.lang.reflect.Field;

/**
 * 悬浮框，显示在activity最上层
 */
public class FloatingMenuWindow
        extends
        PopupWindow
        implements View.OnClickListener {

    /**
     * A press shorter than this, measured from ACTION_DOWN to the release, counts as a tap in
     * isQuickTap.
     */
    private static final int TAP_TIMEOUT_MS = 150;
    /**
     * Set by getInstance and reset to null by hide; the delayed task in show displays the window
     * only if this is still non-null when it runs.
     */
    private static FloatingMenuWindow instance;
    /**
     * Side of the square window in pixels, 60 dp at the system density, e.g. 180 px at density 3;
     * half of it (90) centres the window on the finger.
     */
    private int size = UiUtils.dpToPx(60);
    /**
     * Full display size from the system metrics, read once in the constructor; used for edge
     * snapping and vertical clamping.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Cached status bar height in pixels; 0 means not read yet, so a failed read is retried on the
     * next call.
     */
    private int statusBarHeight;
    /**
     * Screen coordinates recorded at ACTION_DOWN.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Latest screen coordinates, updated on every touch event so the release branch snaps by where
     * the finger lifted.
     */
    private float rawX;
    private float rawY;
    /**
     * Position the window snaps to on release.
     */
    private float windowX;
    private float windowY;
    private int snapDistance = 200;
    private boolean dragging = false;
    private long downTime;
    private Activity activity;
    private OnFloatingClickListener listener;
    /**
     * Side the window snapped to on the last release; starts true to match the first show at x 0.
     */
    private boolean onLeftEdge = true;

    private FloatingMenuWindow(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;

        // The layout and the icon view are resolved by name through ResourceUtils, using the
        // application context from AppHolder.
        View contentView = View.inflate(AppHolder.getInstance().getContext(),
                                    ResourceUtils.getLayoutId("fydebuger_en_floating_view"),
                                    null);
        final ImageView imageView = (ImageView) contentView.findViewById(ResourceUtils.getViewId("icon"));
        // System metrics give the whole display size, not the activity window's size.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setContentView(contentView);
        setWidth(size);
        setHeight(size);
        // Not focusable and not outside-touchable, so the popup takes no key focus and is not
        // dismissed by touches outside it.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        imageView.setOnClickListener(this);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,
                                   MotionEvent event) {
                rawX = event.getRawX();
                rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Clamp example with size 180: finger at rawY 50 (< 90) puts the top at 0;
                        // past screenHeight - 90 it pins the top at screenHeight - 180; otherwise
                        // the top is rawY - 90. x is not clamped while dragging.
                        if (rawY < (size / 2)) {
                            update((int) event.getRawX() - (size / 2),
                                   0);

                        } else if (rawY > screenHeight - (size / 2)) {
                            update((int) event.getRawX() - (size / 2),
                                   (screenHeight - size));

                        } else {
                            update((int) event.getRawX() - (size / 2),
                                   (int) event.getRawY() - (size / 2));

                        }

                        break;
                    case MotionEvent.ACTION_UP:

                        // Snap example with width 1080 and size 180: release at rawX 700 (>= 540)
                        // gives x = 900, flush with the right edge; y still centres on the finger
                        // and is not clamped here.
                        if (rawX < screenWidth / 2) {
                            onLeftEdge = true;
                            windowX = 0;
                            windowY = event.getRawY() - (size / 2);
                        } else {
                            onLeftEdge = false;
                            windowX = screenWidth - (size);
                            windowY = event.getRawY() - (size / 2);
                        }
                        update((int) windowX,
                               (int) windowY);
                        //判断是否为点击事件
                        float x = downRawX - rawX;
                        float y = downRawY - rawY;
                        // Tap detection goes by elapsed time alone, so a short press fires the
                        // click after the snap update above.
                        if (isQuickTap()) {

                            onFloatingClick();
                        }
                        break;
                }

                // Returning true consumes every event the interceptor sees.
                return true;
            }
        });
    }

    /**
     * Later calls return the same window, even after the current activity changes, until hide
     * clears it.
     */
    public static FloatingMenuWindow getInstance() {
        if (instance == null) {
            instance = new FloatingMenuWindow(UiUtils.getCurrentActivity());
        }
        return instance;
    }


    /**
     * 反射获取状态栏高度。
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {

        // Reads the internal dimen resource id for status_bar_height by reflection, then converts
        // it to pixels with the current activity's resources; on any exception it prints the trace
        // and keeps 0.
        if (statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int resId = (Integer) field.get(dimenInstance);
                statusBarHeight = AppHolder.getInstance().getActivity().getResources().getDimensionPixelSize(resId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public void setOnFloatingClickListener(OnFloatingClickListener listener) {
        this.listener = listener;

    }

    public void show() {
        // The Handler is created inside the UI-thread runnable, so the delayed task also runs on
        // the UI thread.
        AppHolder.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the 3000 ms delay ends: if hide ran in the meantime, or the
                        // window is already showing, nothing happens. The anchor is the decor view
                        // of the activity that is current at that moment.
                        if (instance != null && !instance.isShowing()) {
                            instance.showAtLocation(UiUtils.getCurrentActivity().getWindow()
                                                            .getDecorView(),
                                                    Gravity.NO_GRAVITY,
                                                    0,
                                                    0);
                        }
                    }
                }, 3000);
            }
        });
    }

    public boolean isFloatingShowing() {
        return isShowing();
    }

    protected void onFloatingClick() {
        if (listener != null) {
            listener.onFloatingClick();
        }
    }

    public void hide() {
        // Clearing the instance after dismiss makes the next getInstance create a fresh window
        // bound to the then-current activity.
        dismiss();
        instance = null;
    }

    protected boolean isQuickTap() {
        return (System.currentTimeMillis() - downTime) < TAP_TIMEOUT_MS;
    }

    public interface OnFloatingClickListener {
        void onFloatingClick();
    }

    /**
     * Only logs the clicked view id, plus a fixed line when the view is the icon.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        LogUtils.logDebug("showMenu" + viewId);
        if (viewId == ResourceUtils.getViewId("icon")) {

            LogUtils.logDebug("111");


        }
    }

    @Override
    public void update(int x,
                       int y) {
        // Keeps the window at its fixed square size on every move.
        update(x,
               y,
               size,
               size);
    }

    @Override
    public void update(int x,
                       int y,
                       int width,
                       int height) {
        super.update(x,
                     y,
                     width,
                     height);
    }


}
