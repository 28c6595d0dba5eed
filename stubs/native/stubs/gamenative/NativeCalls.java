/*
 * Stand-in for the game's native side (liblogger, libgame), which is not rebuilt: the record of
 * every native method the Java side calls. The shadows in this package write each call here as
 * "Class.method(arg, arg)", in call order, for a run to read; clear it between runs.
 */
package stubs.gamenative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeCalls {

    /** Every native call so far, for example "ShareHelper.onNativeChannelPaySuccessCallback(1)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** What ShareHelper.getPlayerID() answers. */
    public static String playerId = "10001";

    static void record(String method, Object... args) {
        StringBuilder call = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                call.append(", ");
            }
            call.append(args[i]);
        }
        calls.add(call.append(')').toString());
    }
}
