/*
 * Stand-in for the game's native side (libgame), which is not rebuilt: answers and records the
 * native methods of ShareHelper that Java code calls. isInsidePkg() and useTestKey() answer 0,
 * getPlayerID() answers NativeCalls.playerId.
 */
package stubs.gamenative;

import com.obdavex.carrot3util.ShareHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each method is a Robolectric shadow that logs its name and arguments to NativeCalls in place of
 * the native library, so a run can check, in order, which ShareHelper callbacks Java code fired.
 */
@Implements(ShareHelper.class)
public class ShadowShareHelper {

    @Implementation
    protected static void onChannelUserSwitch() {
        NativeCalls.record("ShareHelper.onChannelUserSwitch");
    }

    @Implementation
    protected static void onChannelAdVideoPlayFailedCallback(int pos) {
        NativeCalls.record("ShareHelper.onChannelAdVideoPlayFailedCallback", pos);
    }

    @Implementation
    protected static int isInsidePkg() {
        NativeCalls.record("ShareHelper.isInsidePkg");
        // A fixed 0 here, not whatever the native library would report.
        return 0;
    }

    @Implementation
    protected static void onRespAuthOfChannel(int flag, String userId, String accessToken, String nickname,
                                              String sex) {
        NativeCalls.record("ShareHelper.onRespAuthOfChannel", flag, userId, accessToken, nickname, sex);
    }

    @Implementation
    protected static int useTestKey() {
        NativeCalls.record("ShareHelper.useTestKey");
        return 0;
    }

    @Implementation
    protected static String getPlayerID() {
        NativeCalls.record("ShareHelper.getPlayerID");
        return NativeCalls.playerId;
    }

    @Implementation
    protected static void onChannelPayFailedCallback(int gameFactor) {
        NativeCalls.record("ShareHelper.onChannelPayFailedCallback", gameFactor);
    }

    @Implementation
    protected static void onNativeChannelAdVideoPlaySuccessCallback(int pos) {
        NativeCalls.record("ShareHelper.onNativeChannelAdVideoPlaySuccessCallback", pos);
    }

    @Implementation
    protected static void onNativeChannelPaySuccessCallback(int gameFactor) {
        NativeCalls.record("ShareHelper.onNativeChannelPaySuccessCallback", gameFactor);
    }

    @Implementation
    protected static void onNativeChannelExitLogin() {
        NativeCalls.record("ShareHelper.onNativeChannelExitLogin");
    }
}
