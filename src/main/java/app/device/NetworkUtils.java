/*
 * Reports network state through ConnectivityManager after checking the ACCESS_NETWORK_STATE
 * permission through PermissionUtils. From Android M onward it reads the active Network's
 * NetworkCapabilities, and on older versions it reads NetworkInfo objects. getNetworkType reduces
 * the state to a three-value string code built on isWifiConnected.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {

    /**
     * The codes are distinct powers of two, so they can be combined as bit flags. NONE is 0, and
     * UNKNOWN is 255, which has all eight low bits set.
     */
    public final class NetworkType {
        public static final int NONE = 0;
        public static final int G2 = 1;
        public static final int G3 = 2;
        public static final int G4 = 4;
        public static final int WIFI = 8;
        public static final int G5 = 16;
        public static final int UNKNOWN = 255;
    }


    /**
     * Maps a label such as "4G" to its NetworkType code. "NULL" and any label that matches
     * nothing, null included, give UNKNOWN.
     */
    private static int networkTypeCode(String netType) {
        if ("NULL".equals(netType)) {
            return NetworkType.UNKNOWN;
        } else if ("WIFI".equals(netType)) {
            return NetworkType.WIFI;
        } else if ("2G".equals(netType)) {
            return NetworkType.G2;
        } else if ("3G".equals(netType)) {
            return NetworkType.G3;
        } else if ("4G".equals(netType)) {
            return NetworkType.G4;
        } else if ("5G".equals(netType)) {
            return NetworkType.G5;
        } else {
            return NetworkType.UNKNOWN;
        }
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        try {
            //0 无权限或出错
            //1 wifi
            //2 非wifi
            boolean status = PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
            if (!status) {
                return "0";
            }
            // isWifiConnected does not check the permission itself, so it is reached only after
            // the check above.
            boolean wifiConnected = NetworkUtils.isWifiConnected(context);
            if (wifiConnected) {
                return "1";
            }
            return "2";
        } catch (Exception e) {
        }
        return "0";
    }

    public static boolean isNetworkConnected(Context context) {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            // On M and later, a missing active network or missing capabilities falls through to
            // the final false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                    if (nc != null) {
                        // The network counts as connected if it uses any of these four transports;
                        // any other transport returns false.
                        return nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                    }
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
            // Exceptions such as a SecurityException are logged at debug level and reported as not
            // connected.
            LogUtils.logDebug(e.getMessage());
        }
        return false;
    }


    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) {
                return false;
            }
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }

        // Before M, the active network must be connected and the Wi-Fi NetworkInfo must be
        // connected or still connecting.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return false;
        }
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
    }

}
