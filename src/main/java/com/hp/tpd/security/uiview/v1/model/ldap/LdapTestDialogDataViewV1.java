package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The data of the LDAP connection test dialog.
 */
public class LdapTestDialogDataViewV1 {
}
