package com.hp.tpd.security.web.v1.model.fileservice;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

/**
 * A file-service user of a system.
 */
public class FsUserV1 extends DeviceGet {

    /**
     * The user is passed straight to DeviceGet; this class adds no fields.
     */
    public FsUserV1(TPDObject apiObject) {
        super(apiObject);
    }
}
