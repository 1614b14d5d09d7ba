/*
 * Holds one system's overview figures: WWN, name, counts of users, domains and connections, and
 * whether LDAP is configured. Every value is final and set in the constructor. The protected copy
 * constructor lets a subclass, such as the details view, start from an existing instance and add
 * its own data.
 */
package com.hp.tpd.security.uiview.v1.model.overview;

/**
 * The overview data of one system: its counts of users, domains and connections, and whether LDAP is configured.
 */
public class SystemDataV1 {

    private final String systemWWN;
    private final String systemName;
    private final int userCount;
    private final int domainCount;
    private final int connectionCount;
    private final boolean ldapConfigured;

    /**
     * The counts are stored as given, with no check that they are non-negative.
     */
    public SystemDataV1(String systemWWN, String systemName, int userCount, int domainCount, int connectionCount,
            boolean ldapConfigured) {
        this.systemWWN = systemWWN;
        this.systemName = systemName;
        this.userCount = userCount;
        this.domainCount = domainCount;
        this.connectionCount = connectionCount;
        this.ldapConfigured = ldapConfigured;
    }

    /**
     * Copies each field through the main constructor, so a new field must be added both there and
     * in this call, or copies will lose it.
     */
    protected SystemDataV1(SystemDataV1 data) {
        this(data.systemWWN, data.systemName, data.userCount, data.domainCount, data.connectionCount,
                data.ldapConfigured);
    }

    public String getSystemWWN() {
        return systemWWN;
    }

    public String getSystemName() {
        return systemName;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getDomainCount() {
        return domainCount;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public boolean isLdapConfigured() {
        return ldapConfigured;
    }
}
