// Stand-in for the console framework's capacity units, converting from the MiB that the device stores.
package com.hp.tpd.share.web.wrappers.util;

public enum CapacityUnit {
    MiB(1),
    GiB(1024),
    TiB(1024 * 1024);

    private final long mib;

    CapacityUnit(long mib) {
        this.mib = mib;
    }

    public double fromMiB(double capacityMiB) {
        return capacityMiB / mib;
    }
}
