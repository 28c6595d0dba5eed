package app.device;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen metrics.
 */
public class DisplayUtils {

    /**
     * Logical density, e.g. 2.0 on an xhdpi screen.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Height in pixels of the system status bar, 0 when the platform does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
