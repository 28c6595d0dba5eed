/*
 * Stand-in for the game's native side (libgame), which is not rebuilt: records ttSNS's native
 * onInit, which ttSNS.init calls.
 */
package stubs.gamenative;

import com.obdavex.carrot3util.ttSNS;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ttSNS.class)
public class ShadowTtSNS {

    @Implementation
    protected static void onInit() {
        NativeCalls.record("ttSNS.onInit");
    }
}
