package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The data of the LDAP connection test dialog: as the delete dialog's.
 */
public class LdapTestDialogDataViewV1 extends LdapDeleteDialogDataViewV1 {

    /**
     * Takes the same values as the delete dialog and adds no fields.
     */
    public LdapTestDialogDataViewV1(LdapConfigViewV1 ldap) {
        super(ldap);
    }
}
