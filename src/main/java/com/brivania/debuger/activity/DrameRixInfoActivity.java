/*
 * Shows DrameRixInfoFragment in a full-screen, untitled activity that the back key cannot close.
 * onCreate sets window features, picks an orientation from the config, inflates the layout and
 * places the fragment in its "content" view.
 */
package com.brivania.debuger.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import app.config.GameConfig;

import app.device.ResourceUtils;

import com.brivania.debuger.fragment.DrameRixInfoFragment;

/**
 * 调试信息展示
 */

public class DrameRixInfoActivity extends FragmentActivity {

    private DrameRixInfoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API 26 the activity follows the orientation of the one beneath it. Elsewhere
        // orientationValue "0" gives sensor landscape and any other value gives sensor portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if ("0".equals(GameConfig.getInstance().orientationValue)){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        setContentView(ResourceUtils.getLayoutId("fydebuger_log_activity_info_layout"));
        if (null == fragment) {
            fragment = new DrameRixInfoFragment();
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(ResourceUtils.getViewId("content"), fragment).commitAllowingStateLoss();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it never finishes this activity; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
