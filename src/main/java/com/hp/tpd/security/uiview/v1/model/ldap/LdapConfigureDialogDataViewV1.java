package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The data of the LDAP configure and edit dialogs.
 */
public class LdapConfigureDialogDataViewV1 {
}
