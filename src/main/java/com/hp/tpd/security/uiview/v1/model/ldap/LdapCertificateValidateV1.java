package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The body of a certificate validation.
 */
public class LdapCertificateValidateV1 {
}
