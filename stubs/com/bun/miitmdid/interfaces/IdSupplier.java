/**
 * Stand-in for the MIIT/MSA OAID SDK's id supplier (the SDK is not served in any registry here).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
