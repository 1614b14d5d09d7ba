/*
 * Supplies the user creation dialog with one system's WWN and name and the lists of role names and
 * domain names that it can offer.
 */
package com.hp.tpd.security.uiview.v1.model.user;

import java.util.List;

/**
 * The data of the user creation dialog for one system.
 */
public class UserCreateDialogDataViewV1 {

    private final String systemWWN;
    private final String systemName;
    private final List<String> roles;
    private final List<String> domains;

    /**
     * Both lists are List<String> in the order roles then domains, so swapped arguments still
     * compile; they are stored without copying.
     */
    public UserCreateDialogDataViewV1(String systemWWN, String systemName, List<String> roles, List<String> domains) {
        this.systemWWN = systemWWN;
        this.systemName = systemName;
        this.roles = roles;
        this.domains = domains;
    }

    public String getSystemWWN() {
        return systemWWN;
    }

    public String getSystemName() {
        return systemName;
    }

    public List<String> getRoles() {
        return roles;
    }

    public List<String> getDomains() {
        return domains;
    }
}
