/*
 * Flattens an X.509 CA certificate into the version, subject, issuer and validity fields that the
 * LDAP dialog shows. Every field is read once in the constructor. With a null certificate all of
 * them stay null, so every getter, the version's included, then returns null.
 */
package com.hp.tpd.security.uiview.v1.model.ldap;

import java.security.cert.X509Certificate;

/**
 * The fields of an LDAP CA certificate (none without a certificate).
 */
public class LdapCertificateDialogDataViewV1 {

    private Integer sslCaCertVersion;
    private String sslCaCertIssuedTo;
    private String sslCaCertIssuedBy;
    private String sslCaCertValidFrom;
    private String sslCaCertValidTo;

    public LdapCertificateDialogDataViewV1(X509Certificate certificate) {
        if (certificate != null) {
            // getVersion gives 3 for a v3 certificate, so this is the version number and not the
            // zero-based encoded field.
            sslCaCertVersion = certificate.getVersion();
            // The names come from X500Principal.getName(), which gives the RFC 2253 string form.
            sslCaCertIssuedTo = certificate.getSubjectX500Principal().getName();
            sslCaCertIssuedBy = certificate.getIssuerX500Principal().getName();
            // The dates go through Instant.toString, so they read as ISO-8601 in UTC with a
            // trailing Z.
            sslCaCertValidFrom = certificate.getNotBefore().toInstant().toString();
            sslCaCertValidTo = certificate.getNotAfter().toInstant().toString();
        }
    }

    public Integer getSslCaCertVersion() {
        return sslCaCertVersion;
    }

    public String getSslCaCertIssuedTo() {
        return sslCaCertIssuedTo;
    }

    public String getSslCaCertIssuedBy() {
        return sslCaCertIssuedBy;
    }

    public String getSslCaCertValidFrom() {
        return sslCaCertValidFrom;
    }

    public String getSslCaCertValidTo() {
        return sslCaCertValidTo;
    }
}
