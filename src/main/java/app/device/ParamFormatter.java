package app.device;

/**
 * Text form of the sorted "key=value&..." string that RequestSigner signs.
 */
public class ParamFormatter {

    /**
     * The pairs are signed exactly as joined; only null becomes "".
     */
    public static String format(String params) {
        return StringUtils.nullToEmpty(params);
    }
}
