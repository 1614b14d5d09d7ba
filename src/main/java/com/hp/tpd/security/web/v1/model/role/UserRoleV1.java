package com.hp.tpd.security.web.v1.model.role;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

/**
 * A role of a system; its rights are in its attributes.
 */
public class UserRoleV1 extends DeviceGet {

    /**
     * The role is passed straight to DeviceGet; its rights stay in its attributes.
     */
    public UserRoleV1(TPDObject apiObject) {
        super(apiObject);
    }
}
