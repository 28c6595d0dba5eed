/*
 * Shared compile-time constants for downloading: an enable flag, a SQLite database name, a debug
 * tag, and empty-string or -1 defaults.
 */
package download.config;

public final class DownloadConstants {
    public static final boolean ENABLED = true;

    public static final String SQLITE_DATABASE_NAME="com.liulishuo.okdownload.breakpoint.sqlite";

    public static final String DEBUG_TAG="debug";
    public static final String EMPTY_STRING ="";

    /**
     * -1 marks an int with no value.
     */
    public static final int NO_VALUE = -1;

    public static final String DEFAULT_TEXT="";
}
