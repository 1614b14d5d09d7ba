/*
 * Extends a device domain with the values the domain view shows: its system's name, one string of
 * set names, and allocated and used capacity. The superclass reads the device object, while this
 * class only stores the extra values the caller passes in.
 */
package com.hp.tpd.security.uiview.v1.model.domain;

import com.hp.tpd.security.web.v1.model.domain.DomainV1;
import com.tpd.inform.api.TPDObject;

/**
 * A domain as the domain view shows it.
 */
public class DomainViewV1 extends DomainV1 {

    private final String systemName;
    private final String delimitedSetNames;
    private final double allocatedCapacity;
    private final double usedCapacity;

    /**
     * The capacities are stored with no range check, and the set names arrive already joined into
     * one string.
     */
    public DomainViewV1(TPDObject apiObject, String systemName, String delimitedSetNames, double allocatedCapacity,
            double usedCapacity) {
        super(apiObject);
        this.systemName = systemName;
        this.delimitedSetNames = delimitedSetNames;
        this.allocatedCapacity = allocatedCapacity;
        this.usedCapacity = usedCapacity;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getDelimitedSetNames() {
        return delimitedSetNames;
    }

    public double getAllocatedCapacity() {
        return allocatedCapacity;
    }

    public double getUsedCapacity() {
        return usedCapacity;
    }
}
