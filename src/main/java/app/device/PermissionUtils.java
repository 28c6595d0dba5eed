/*
 * Returns whether the given permission is granted to the calling process or to this app, by
 * comparing the check result with PERMISSION_GRANTED.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permision) {
        //PERMISSION_GRANTED==0 已授权
        //PERMISSION_DENIED==-1 被禁止
        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permision);
    }
}
