package com.hp.tpd.security.web.v1.model.ldap;

/**
 * The body of an LDAP connection test.
 */
public class LdapConnectionTestV1 {
}
