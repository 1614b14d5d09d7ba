/*
 * Request body for a federation sync: one source system WWN and a list of target WWNs, set through
 * setters and null until then. The OIU variant adds a system type.
 */
package com.hp.tpd.security.web.v1.model.federation.consistency;

import java.util.List;

/**
 * The body of a federation sync.
 */
public class SyncFederationV1 {

    private String sourceSystemWWN;
    private List<String> targetSystemWWNs;

    public String getSourceSystemWWN() {
        return sourceSystemWWN;
    }

    public void setSourceSystemWWN(String sourceSystemWWN) {
        this.sourceSystemWWN = sourceSystemWWN;
    }

    public List<String> getTargetSystemWWNs() {
        return targetSystemWWNs;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setTargetSystemWWNs(List<String> targetSystemWWNs) {
        this.targetSystemWWNs = targetSystemWWNs;
    }
}
