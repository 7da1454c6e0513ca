// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier (not served by any registry).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
