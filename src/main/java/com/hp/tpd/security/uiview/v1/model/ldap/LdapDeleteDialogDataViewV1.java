package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The data of the LDAP delete dialog.
 */
public class LdapDeleteDialogDataViewV1 {
}
