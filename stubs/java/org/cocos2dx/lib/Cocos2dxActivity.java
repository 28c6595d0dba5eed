/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), not the real engine, which
 * is not rebuilt. onCreate puts a Cocos2dxGLSurfaceView in the content; nothing renders.
 * The lifecycle methods are left to Activity so the game activity can override them protected.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }
}
