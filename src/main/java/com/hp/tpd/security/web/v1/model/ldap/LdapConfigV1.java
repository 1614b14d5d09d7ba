package com.hp.tpd.security.web.v1.model.ldap;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

/**
 * The LDAP configuration of a system.
 */
public class LdapConfigV1 extends DeviceGet {

    /**
     * The configuration is passed straight to DeviceGet; no fields are added.
     */
    public LdapConfigV1(TPDObject apiObject) {
        super(apiObject);
    }
}
