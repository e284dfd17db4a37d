// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, not served): the callback that
// InitSdk's caller hands in; it is told whether the device supports the identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
