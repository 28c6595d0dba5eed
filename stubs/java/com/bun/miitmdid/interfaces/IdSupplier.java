/*
 * Stand-in for the device identifier SDK's id supplier (com.bun.miitmdid), not the real SDK.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
