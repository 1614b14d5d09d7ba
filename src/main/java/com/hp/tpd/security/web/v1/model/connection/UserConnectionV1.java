package com.hp.tpd.security.web.v1.model.connection;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

/**
 * A user connection open on a system.
 */
public class UserConnectionV1 extends DeviceGet {

    /**
     * Adds nothing to DeviceGet.
     */
    public UserConnectionV1(TPDObject apiObject) {
        super(apiObject);
    }
}
