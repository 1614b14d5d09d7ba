package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The body of a certificate validation: a certificate in PEM.
 */
public class LdapCertificateValidateV1 {

    /**
     * Null until setSslCaCert is called; nothing here checks the PEM.
     */
    private String sslCaCert;

    public String getSslCaCert() {
        return sslCaCert;
    }

    public void setSslCaCert(String sslCaCert) {
        this.sslCaCert = sslCaCert;
    }
}
