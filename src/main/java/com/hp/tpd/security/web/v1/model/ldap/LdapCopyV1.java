package com.hp.tpd.security.web.v1.model.ldap;

/**
 * The body of an LDAP configuration copy.
 */
public class LdapCopyV1 {
}
