package com.hp.tpd.security.web.v1.model.ldap;

/**
 * The body of an LDAP configuration or change.
 */
public class LdapConfigureV1 {
}
