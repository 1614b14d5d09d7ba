package com.hp.tpd.security.uiview.v1.model.ldap;

import java.util.List;

/**
 * The data of the LDAP authorization dialog: the map and the role names of the configuration's system.
 */
public class LdapAuthorizationViewV1 {

    private final List<LdapAuthorizationMapViewV1> authorizations;
    /**
     * Role names offered for authorizationGroup values; both lists are kept by reference, not
     * copied.
     */
    private final List<String> roleNames;

    public LdapAuthorizationViewV1(List<LdapAuthorizationMapViewV1> authorizations, List<String> roleNames) {
        this.authorizations = authorizations;
        this.roleNames = roleNames;
    }

    public List<LdapAuthorizationMapViewV1> getAuthorizations() {
        return authorizations;
    }

    public List<String> getRoleNames() {
        return roleNames;
    }
}
