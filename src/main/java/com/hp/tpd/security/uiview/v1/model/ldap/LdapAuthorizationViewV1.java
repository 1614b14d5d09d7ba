package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The data of the LDAP authorization dialog.
 */
public class LdapAuthorizationViewV1 {
}
