package com.hp.tpd.security.web.v1.model.federation.consistency;

/**
 * The body of a federation sync whose source is read as a system type.
 */
public class SyncOIUFederationV1 extends SyncFederationV1 {

    /**
     * Null until set; the source is then read as this system type.
     */
    private String oiuSystemType;

    public String getOiuSystemType() {
        return oiuSystemType;
    }

    public void setOiuSystemType(String oiuSystemType) {
        this.oiuSystemType = oiuSystemType;
    }
}
