/*
 * Holds shared constants: a log tag string and gateway URLs for three environments, named dev, SIT
 * and prod.
 */
package dramerix.config;

public class DebuggerConfig {
    public static final String LOG_TAG = "DrameRix";


    public static final String DEV_URL = "http://dev-gate.example/open";
    public static final String SIT_URL = "https://sit-gate.example/open";
    public static final String PROD_URL = "https://gate.example/open";
}
