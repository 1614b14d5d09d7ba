package com.hp.tpd.security.web.v1.model.ldap;

/**
 * The body of an LDAP authorization map change.
 */
public class LdapAuthorizationEditV1 {
}
