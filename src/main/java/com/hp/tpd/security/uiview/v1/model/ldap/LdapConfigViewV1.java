package com.hp.tpd.security.uiview.v1.model.ldap;

import com.hp.tpd.security.web.v1.model.ldap.LdapConfigV1;
import com.tpd.inform.api.TPDObject;

/**
 * An LDAP configuration as the LDAP view shows it.
 */
public class LdapConfigViewV1 extends LdapConfigV1 {

    public LdapConfigViewV1(TPDObject apiObject) {
        super(apiObject);
    }
}
