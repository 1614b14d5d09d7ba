package com.hp.tpd.security.uiview.v1.model.ldap;

import java.util.List;

/**
 * The data of the LDAP configure and edit dialogs: the system, its role names and, to edit, the configuration.
 */
public class LdapConfigureDialogDataViewV1 {

    /**
     * All four values are fixed at construction and kept as passed.
     */
    private final String systemWWN;
    private final String systemName;
    private final List<String> roleNames;
    /**
     * Used for editing; nothing here rejects null, so a configure dialog may pass none.
     */
    private final LdapConfigViewV1 ldap;

    public LdapConfigureDialogDataViewV1(String systemWWN, String systemName, List<String> roleNames,
            LdapConfigViewV1 ldap) {
        this.systemWWN = systemWWN;
        this.systemName = systemName;
        this.roleNames = roleNames;
        this.ldap = ldap;
    }

    public String getSystemWWN() {
        return systemWWN;
    }

    public String getSystemName() {
        return systemName;
    }

    public List<String> getRoleNames() {
        return roleNames;
    }

    public LdapConfigViewV1 getLdap() {
        return ldap;
    }
}
