package com.hp.tpd.security.web.v1.model.fileservice;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

/**
 * A file-service group of a system.
 */
public class FsGroupV1 extends DeviceGet {

    /**
     * The group is passed straight to DeviceGet; this class adds no fields of its own.
     */
    public FsGroupV1(TPDObject apiObject) {
        super(apiObject);
    }
}
