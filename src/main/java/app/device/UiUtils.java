/*
 * Converts dp to pixels and shows a centred custom toast on the current activity. showToast asks
 * isFastClick first, so a message that arrives less than 2000 ms after the last accepted call is
 * dropped without notice.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivania.core.base.AppHolder;

/**
 * <p>Description:UI处理相关</p>
 */
public class UiUtils {

    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            // For a null context this returns -1, which dpToPxInt turns into 0 because -0.5
            // truncates toward zero.
            return -1.0F;
        }
        return dp * DisplayUtils.getDensity(context);
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values: 3 dp at density 1.5 gives 4.5, plus
        // 0.5 is 5.0, so 5.
        return (int) (0.5F + dpToPx(context, dp));
    }

    public static  void showToast(String message){
        if(isFastClick()){

        }else{
            Activity activity = AppHolder.getInstance().getActivity();
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(ResourceUtils.getLayoutId("fybase_toast_view"), null);
            TextView errorMsg = layout.findViewById(ResourceUtils.getViewId("fyBaseShowErrorMsg"));
            errorMsg.setText(message);
            final Toast toast=new Toast(AppHolder.getInstance().getActivity());
            toast.setGravity(Gravity.CENTER, 0, UiUtils.dpToPxInt(AppHolder.getInstance().getActivity(), 4));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

    private static long lastClickTime;
    /**
     * 防快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Only an accepted call moves lastClickTime, so the 2000 ms window counts from the last
        // call that returned false; if the clock has gone backwards, the call is also accepted.
        if ( time - lastClickTime > 0  && time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
