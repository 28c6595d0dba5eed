/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib), not the real engine. No GL
 * thread is started: queueEvent runs each event on the main looper, in the order queued.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mCocos2dxGLSurfaceView = this;
    }

    /** The view the engine made last. */
    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    @Override
    public void queueEvent(Runnable event) {
        mHandler.post(event);
    }
}
