/*
 * Stand-in for the vivo ad SDK's older splash params (com.vivo.mobilead), not the real SDK.
 * SplashAdActivity only names its Builder as a field type.
 */
package com.vivo.mobilead.splash;

public class SplashAdParams {

    public static class Builder {
    }
}
