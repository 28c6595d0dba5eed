/*
 * Stand-in for the device identifier SDK (com.bun.miitmdid), a device maker's service, not the
 * real SDK. InitSdk answers at once through the listener with OnSupport(true, supplier); the
 * supplier's OAID is this device's: made once, kept in the app's shared preferences and the same
 * on later runs. InitSdk returns 0.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    private static final String PREFS_NAME = "miitmdid_device";
    private static final String KEY_OAID = "oaid";

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_OAID, "");
        if (stored.isEmpty()) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, stored).apply();
        }
        final String oaid = stored;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
