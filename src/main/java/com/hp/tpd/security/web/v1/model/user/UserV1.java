package com.hp.tpd.security.web.v1.model.user;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

/**
 * A local user of a system.
 */
public class UserV1 extends DeviceGet {

    /**
     * The user is passed straight to DeviceGet; no fields are added.
     */
    public UserV1(TPDObject apiObject) {
        super(apiObject);
    }
}
