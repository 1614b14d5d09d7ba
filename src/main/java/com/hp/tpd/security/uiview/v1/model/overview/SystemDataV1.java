package com.hp.tpd.security.uiview.v1.model.overview;

/**
 * The overview data of one system.
 */
public class SystemDataV1 extends SystemCountsV1 {

    private final boolean ldapConfigured;

    public SystemDataV1(SystemCountsV1 counts, boolean ldapConfigured) {
        super(counts);
        this.ldapConfigured = ldapConfigured;
    }

    public boolean isLdapConfigured() {
        return ldapConfigured;
    }
}
