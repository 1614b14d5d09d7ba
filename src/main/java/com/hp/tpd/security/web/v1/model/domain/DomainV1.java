package com.hp.tpd.security.web.v1.model.domain;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

/**
 * A virtual domain of a system.
 */
public class DomainV1 extends DeviceGet {

    /**
     * Adds nothing to DeviceGet.
     */
    public DomainV1(TPDObject apiObject) {
        super(apiObject);
    }
}
