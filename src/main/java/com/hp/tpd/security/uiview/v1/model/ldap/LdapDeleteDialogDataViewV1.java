/*
 * Copies an LDAP configuration's uid, system name, server and port for the delete dialog, reading
 * each once in the constructor. The test dialog extends this class to show the same data.
 */
package com.hp.tpd.security.uiview.v1.model.ldap;

/**
 * The data of the LDAP delete dialog: the configuration's uid, system name, server and port.
 */
public class LdapDeleteDialogDataViewV1 {

    private final String uid;
    private final String systemName;
    private final Object ldapServer;
    private final Object ldapPort;

    /**
     * A null configuration fails here on the first call.
     */
    public LdapDeleteDialogDataViewV1(LdapConfigViewV1 ldap) {
        this.uid = ldap.getUID();
        this.systemName = ldap.getSystemName();
        // Server and port are read as raw attributes of the device object and kept as Object, so
        // their types are whatever the device returns.
        this.ldapServer = ldap.getApiObject().getAttribute("ldapServer");
        this.ldapPort = ldap.getApiObject().getAttribute("ldapPort");
    }

    public String getUID() {
        return uid;
    }

    public String getSystemName() {
        return systemName;
    }

    public Object getLdapServer() {
        return ldapServer;
    }

    public Object getLdapPort() {
        return ldapPort;
    }
}
