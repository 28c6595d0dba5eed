/*
 * Makes a FrameLayout draggable. Touch moves it with the finger, and on release it slides to the
 * nearer left or right edge and reports a short press as a click. During a drag, Y is held between
 * the status bar height and the parent's bottom minus the view height. MoveAnimator carries out
 * every slide by re-posting itself on the main thread. On a switch to landscape the current Y is
 * saved, and on the return to portrait it is restored after the parent has taken its new size.
 */
package com.brivania.debuger.floatdrager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.device.DisplayUtils;

public class FloatingMagnetView extends FrameLayout {
    /**
     * Pixel gap kept from the side edge when snapped. FloatingWindowManager also uses it as the
     * default left margin.
     */
    public static final int EDGE_MARGIN = 13;
    /**
     * A release within this many milliseconds of the press counts as a click, however far the
     * finger moved.
     */
    private static final int CLICK_THRESHOLD_MS = 150;

    protected MoveAnimator animator;
    /**
     * Largest X that keeps the view inside the parent. It stays 0 until updateBounds() runs with a
     * parent.
     */
    protected int maxX;
    private int maxY;
    private int minY;

    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    private long downTime;

    /**
     * 0 means nothing is saved, so a saved Y of exactly 0 is never restored.
     */
    private float savedY;
    private boolean onLeftSide = true;

    private MagnetViewListener listener;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void translateBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    private void dragTo(MotionEvent event) {
        // Moves by the finger's raw offset from the press. A view at X 100 pressed at raw X 300
        // and dragged to raw X 350 goes to X 150. Only Y is clamped.
        float newX = downX + event.getRawX() - downRawX;
        float newY = downY + event.getRawY() - downRawY;

        if (newY < minY) newY = minY;
        if (newY > maxY - getHeight()) newY = maxY - getHeight();

        setX(newX);
        setY(newY);
    }

    private void saveYOnRotate(boolean rotating) {
        if (rotating) {
            savedY = getY();
        }
    }

    private void recordDown(MotionEvent event) {
        downX = getX();
        downY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downTime = System.currentTimeMillis();
    }

    private void init() {
        animator = new MoveAnimator();
        minY = DisplayUtils.getStatusBarHeight(getContext());
        setClickable(true);
    }

    private void resetSavedY() {
        savedY = 0;
    }

    protected void notifyClick() {
        if (listener != null) listener.onClick(this);
    }

    public void moveToEdge(boolean isLeft, boolean isLandscape) {
        // With a parent 1080 wide and a view 120 wide, maxX is 960, so the targets are 13 on the
        // left and 947 on the right.
        float targetX = isLeft ? EDGE_MARGIN : maxX - EDGE_MARGIN;
        float targetY = getY();

        // 非横屏时恢复横屏前记录的位置
        if (!isLandscape) {
            if (savedY != 0) {
                targetY = savedY;
                resetSavedY();
            }
        }

        // Y is clamped from 0 here, not from the status bar height as during a drag.
        targetY = Math.min(Math.max(0, targetY), maxY - getHeight());
        animator.start(targetX, targetY);
    }

    protected boolean isClick() {
        return System.currentTimeMillis() - downTime < CLICK_THRESHOLD_MS;
    }

    protected void updateBounds() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            maxX = parent.getWidth() - getWidth();
            maxY = parent.getHeight();
        }
    }

    public void snapToEdge() {
        moveToEdge(updateSide(), false);
    }

    protected boolean updateSide() {
        // Integer half of maxX. With maxX 960 the split is at 480, so X 479 snaps left and X 480
        // snaps right.
        int middle = maxX / 2;
        onLeftSide = getX() < middle;
        return onLeftSide;
    }

    public void notifyDragStart() {
        if (listener != null) listener.onDragStart(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() == null) return;
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Y is saved only when turning to landscape. The move is posted to the parent so that
        // updateBounds() reads sizes after the new layout.
        saveYOnRotate(isLandscape);
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                updateBounds();
                moveToEdge(onLeftSide, isLandscape);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordDown(event);
                updateBounds();
                // Stops any slide in progress so it does not fight the drag.
                animator.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                // A manual drag discards any Y saved for rotation.
                resetSavedY();
                snapToEdge();
                if (isClick()) notifyClick();
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view.
        return true;
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }

    // --------- 内部动画类 ----------
    protected class MoveAnimator implements Runnable {
        /**
         * Main-looper handler, so each step moves the view on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private float targetX;
        private float targetY;
        private long startTime;

        void start(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.startTime = System.currentTimeMillis();
            handler.post(this);
        }

        // 每帧按时间进度向目标位置逼近，400ms 内完成
        @Override
        public void run() {
            // Stops once the view's tree is no longer attached to a parent.
            if (getRootView() == null || getRootView().getParent() == null) return;
            // Progress is elapsed time over 400 ms, capped at 1, and each run moves that fraction
            // of the remaining distance. At 100 ms with 200 px left, progress 0.25 moves 50 px. At
            // 400 ms the view lands on the target and posting stops.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float dx = (targetX - getX()) * progress;
            float dy = (targetY - getY()) * progress;
            translateBy(dx, dy);
            if (progress < 1) handler.post(this);
        }

        private void cancel(){
            handler.removeCallbacks(this);
        }
    }
}
