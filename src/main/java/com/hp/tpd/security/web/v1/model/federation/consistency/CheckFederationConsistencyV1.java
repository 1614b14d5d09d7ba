/*
 * Request body naming by WWN the systems to compare; the list stays null until it is set.
 */
package com.hp.tpd.security.web.v1.model.federation.consistency;

import java.util.List;

/**
 * The body of a federation consistency check.
 */
public class CheckFederationConsistencyV1 {

    private List<String> systemWWNs;

    public List<String> getSystemWWNs() {
        return systemWWNs;
    }

    public void setSystemWWNs(List<String> systemWWNs) {
        this.systemWWNs = systemWWNs;
    }
}
