package com.hp.tpd.security.web.v1.model.domain;

import java.util.List;

/**
 * The body of a domain creation on several systems.
 */
public class DomainsCreateV1 extends DomainCreateV1 {

    /**
     * Target systems for the single name and comment inherited from DomainCreateV1.
     */
    private List<String> systemWWNs;

    public List<String> getSystemWWNs() {
        return systemWWNs;
    }

    public void setSystemWWNs(List<String> systemWWNs) {
        this.systemWWNs = systemWWNs;
    }
}
