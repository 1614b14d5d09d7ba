/*
 * Carries what the domain creation dialog needs for one system: its WWN and name plus a list of
 * domain names, all fixed at construction and returned as given.
 */
package com.hp.tpd.security.uiview.v1.model.domain;

import java.util.List;

/**
 * The data of the domain creation dialog for one system.
 */
public class DomainCreateDialogDataViewV1 {

    private final String systemWWN;
    private final String systemName;
    private final List<String> domainNames;

    /**
     * The list is stored as passed, not copied, so later changes by the caller show through the
     * getter.
     */
    public DomainCreateDialogDataViewV1(String systemWWN, String systemName, List<String> domainNames) {
        this.systemWWN = systemWWN;
        this.systemName = systemName;
        this.domainNames = domainNames;
    }

    public String getSystemWWN() {
        return systemWWN;
    }

    public String getSystemName() {
        return systemName;
    }

    public List<String> getDomainNames() {
        return domainNames;
    }
}
