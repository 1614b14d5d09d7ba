package com.hp.tpd.security.uiview.v1.model.user;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

/**
 * A domain that an authorization may name.
 */
public class AuthorizationsViewV1 extends DeviceGet {

    public AuthorizationsViewV1(TPDObject apiObject) {
        super(apiObject);
    }
}
