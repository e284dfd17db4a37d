// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, not served): the supplier passed
// to IIdentifierListener.OnSupport.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
