package com.hp.tpd.security.uiview.v1.model.user;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

/**
 * A domain that an authorization may name; its domain is the domain's own name.
 */
public class AuthorizationsViewV1 extends DeviceGet {

    private final String systemName;

    public AuthorizationsViewV1(TPDObject apiObject, String systemName) {
        super(apiObject);
        this.systemName = systemName;
    }

    public String getSystemName() {
        return systemName;
    }

    /**
     * A domain's own name serves as its domain, so it fills the same domain slot as other device
     * objects.
     */
    @Override
    public String getDomain() {
        return getName();
    }
}
