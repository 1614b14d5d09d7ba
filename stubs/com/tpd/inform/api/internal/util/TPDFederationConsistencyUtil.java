// Stand-in for the storage system API's federation consistency helper: the items of one system that a federation
// keeps the same.
package com.tpd.inform.api.internal.util;

public final class TPDFederationConsistencyUtil {

    private TPDFederationConsistencyUtil() {
    }

    /** The items of one system, as the device lists them. */
    public static class ItemsInArray {
    }
}
