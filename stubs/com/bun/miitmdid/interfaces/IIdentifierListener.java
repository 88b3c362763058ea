/**
 * Stand-in for the MIIT/MSA OAID SDK's identifier callback (the SDK is not served in any registry here).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
