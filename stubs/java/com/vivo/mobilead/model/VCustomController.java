/*
 * Stand-in for the vivo ad SDK's privacy controller (com.vivo.mobilead), not the real SDK. The
 * stand-in SDK never asks it.
 */
package com.vivo.mobilead.model;

public interface VCustomController {

    boolean isCanUseLocation();

    VLocation getLocation();

    boolean isCanUsePhoneState();

    String getImei();

    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();
}
