/*
 * Stand-in for the MSA OAID SDK (a device identifier service, not rebuilt here): what the SDK hands
 * its listener.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
