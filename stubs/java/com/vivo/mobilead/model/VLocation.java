/*
 * Stand-in for the vivo ad SDK's location type (com.vivo.mobilead), not the real SDK. Only named
 * as a return type.
 */
package com.vivo.mobilead.model;

public class VLocation {
}
