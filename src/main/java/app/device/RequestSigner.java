/*
 * Builds request signatures from a parameter map. Each method sorts the keys, joins them as
 * key=value pairs with '&', and passes the result through ParamFormatter.format. The two
 * signParams variants append "&" plus the secret and return the MD5 of that. encryptParams instead
 * takes the MD5 of the formatted string and signs it with RsaUtils, using the secret as the key. A
 * null or empty map gives "" in every method.
 */
package app.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestSigner {

    public static String signParams(Map<String, String> params, String secret) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            keys.add(key);
        }
        // Sorting makes the output independent of map order. For example, {b=2, a=1} always joins
        // as "a=1&b=2".
        Collections.sort(keys);
        // sorted key=value pairs joined with '&'
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = StringUtils.nullToEmpty(params.get(key));
            sb.append(key).append("=").append(value);
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        String paramString = ParamFormatter.format(sb.toString());
        LogUtils.logDebug(paramString);
        // For example, formatted "a=1&b=2" with secret "s" hashes "a=1&b=2&s".
        String signString = paramString + "&" + secret;
        return Md5Utils.md5(signString);
    }

    public static String signParamsPlain(Map<String, String> params, String secret) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            keys.add(key);
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Same result as nullToEmpty: a null value becomes "" before joining.
            String value = params.get(key) == null ? "" : String.valueOf(params.get(key));
            sb.append(key).append("=").append(value);
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        // Same string as signParams but without debug logging.
        String signString = ParamFormatter.format(sb.toString()) + "&" + secret;
        return Md5Utils.md5(signString);
    }

    public static String encryptParams(Map<String, String> params, String secret) {
        String sign = "";
        if (params == null || params.isEmpty()) {
            return sign;
        }
        List<String> keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            keys.add(key);
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = params.get(key);
            // Here a null value is not replaced, so StringBuilder appends the text "null".
            sb.append(key).append("=").append(value);
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        String signString = ParamFormatter.format(sb.toString());
        LogUtils.logDebug(signString);
        String md5String = Md5Utils.md5(signString);
        LogUtils.logDebug(md5String);
        try {
            // The hex MD5 text, not the raw string, is what gets signed. If signing throws, the
            // method returns "".
            sign = RsaUtils.sign(md5String.getBytes("UTF-8"), secret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }
}
