package com.hp.tpd.security.uiview.v1.model.overview;

/**
 * A system and its counts of users, domains and connections, as the overview shows them.
 */
public class SystemCountsV1 {

    private final String systemWWN;
    private final String systemName;
    private final int userCount;
    private final int domainCount;
    private final int connectionCount;

    public SystemCountsV1(String systemWWN, String systemName, int userCount, int domainCount, int connectionCount) {
        this.systemWWN = systemWWN;
        this.systemName = systemName;
        this.userCount = userCount;
        this.domainCount = domainCount;
        this.connectionCount = connectionCount;
    }

    protected SystemCountsV1(SystemCountsV1 counts) {
        this(counts.systemWWN, counts.systemName, counts.userCount, counts.domainCount, counts.connectionCount);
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
}
