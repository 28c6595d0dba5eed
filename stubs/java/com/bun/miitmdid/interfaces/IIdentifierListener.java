/*
 * Stand-in for the device identifier SDK's listener (com.bun.miitmdid), not the real SDK.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
