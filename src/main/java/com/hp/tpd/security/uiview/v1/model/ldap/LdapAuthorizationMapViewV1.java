package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * One row of an LDAP authorization map: a role name and the LDAP group that it maps.
 */
public class LdapAuthorizationMapViewV1 {

    private final String authorizationGroup;
    /**
     * Stored as passed; nothing here parses the DN or checks it for null.
     */
    private final String groupDN;

    public LdapAuthorizationMapViewV1(String authorizationGroup, String groupDN) {
        this.authorizationGroup = authorizationGroup;
        this.groupDN = groupDN;
    }

    public String getAuthorizationGroup() {
        return authorizationGroup;
    }

    public String getGroupDN() {
        return groupDN;
    }
}
