/*
 * Small string helpers used across the package: nonce creation, number-to-text conversion, null
 * and empty checks, a pattern test for integer text, a "1" flag test, and a check for whether text
 * parses as JSON.
 */
package app.device;

import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

    private StringUtils() {
    }

    public static String generateNonce() {
        // Hashes the UUID with its hyphens removed, followed by the current Unix seconds.
        return Md5Utils.md5(String.valueOf(UUID.randomUUID()).replace("-", "") + TimeUtils.getUnixTimestamp());
    }

    public static String doubleToString(double value) {
        return String.valueOf(value);
    }

    public static String floatToString(float value) {
        return String.valueOf(value);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isInteger(String str) {
        // The digit group allows zero digits, so "", "-" and "+" also match. The pattern is
        // compiled on every call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    public static boolean isTrue(String value) {
        if (value == null) {
            return false;
        }
        // Only the exact text "1" counts as true; "true" or " 1" do not.
        return "1".equals(value);
    }

    public static boolean isJson(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        try {
            // An object is tried first, then an array. Any other JSON value, or a parse error,
            // gives false.
            new JSONObject(str);
            return true;
        } catch (Exception e) {
        }
        try {
            new JSONArray(str);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
