package com.hp.tpd.security.web.v1.model.ldap;

import java.util.List;
import java.util.Map;

/**
 * The body of an LDAP authorization map change: the new map, rows of authorizationGroup (a role name) and groupDN.
 */
public class LdapAuthorizationEditV1 {

    /**
     * Each row is a map, so a missing authorizationGroup or groupDN reads as null. Rows keep the
     * body's order.
     */
    private List<Map<String, String>> authorizations;

    public List<Map<String, String>> getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(List<Map<String, String>> authorizations) {
        this.authorizations = authorizations;
    }
}
