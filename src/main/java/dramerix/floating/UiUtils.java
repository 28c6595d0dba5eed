/*
 * Static display helpers: converts between dp and px at the system display density, rounding to
 * the nearest pixel, and returns the current activity held by AppHolder.
 */
package dramerix.floating;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.brivania.core.base.AppHolder;

public class UiUtils {
    private static Activity currentActivity;

    public static int dpToPx(int dp){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to nearest, e.g. 60 dp at density 2.625 gives 157.5
        // + 0.5, which becomes 158.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static Activity getCurrentActivity() {
        return AppHolder.getInstance().getActivity();
    }

    public static void setCurrentActivity(Activity currentActivity) {
        UiUtils.currentActivity = currentActivity;
    }
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (px / displayMetrics.density + 0.5f);
    }
}
