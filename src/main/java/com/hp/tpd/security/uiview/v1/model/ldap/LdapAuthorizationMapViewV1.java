package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * One row of an LDAP authorization map.
 */
public class LdapAuthorizationMapViewV1 {
}
