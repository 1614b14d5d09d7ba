package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The data of the LDAP copy dialog.
 */
public class LdapCopyConfigDialogDataViewV1 {
}
