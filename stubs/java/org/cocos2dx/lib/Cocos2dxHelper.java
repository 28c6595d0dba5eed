/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib), not the real engine. Only the
 * external storage path is given.
 */
package org.cocos2dx.lib;

import android.os.Environment;

public class Cocos2dxHelper {

    public static String getSdcard() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
