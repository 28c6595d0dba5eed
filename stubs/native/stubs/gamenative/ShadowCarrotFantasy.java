/*
 * Stand-in for the game's native side (libgame), which is not rebuilt: records CarrotFantasy's
 * native QR-code callbacks. It extends ShadowActivity because a shadow of an activity class is
 * also the shadow of its instances.
 */
package stubs.gamenative;

import com.obdavex.carrot3.CarrotFantasy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(CarrotFantasy.class)
public class ShadowCarrotFantasy extends ShadowActivity {

    @Implementation
    protected static void onGotQrcodeCallback() {
        NativeCalls.record("CarrotFantasy.onGotQrcodeCallback");
    }

    @Implementation
    protected static void onQrcodeScannedCallback() {
        NativeCalls.record("CarrotFantasy.onQrcodeScannedCallback");
    }
}
