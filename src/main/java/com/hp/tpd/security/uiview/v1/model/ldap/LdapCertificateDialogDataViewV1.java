package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The fields of an LDAP CA certificate.
 */
public class LdapCertificateDialogDataViewV1 {
}
