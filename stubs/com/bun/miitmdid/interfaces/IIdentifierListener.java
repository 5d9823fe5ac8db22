/*
 * Stand-in for the MSA OAID SDK (a device identifier service, not rebuilt here): the listener that
 * InitSdk answers.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean support, IdSupplier idSupplier);
}
