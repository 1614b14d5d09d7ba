package com.hp.tpd.security.web.v1.model.ldap;

/**
 * The body of an LDAP connection test: the user to bind as and the password.
 */
public class LdapConnectionTestV1 {

    /**
     * The bind name and password come only from this body; neither is checked here for null or
     * blank.
     */
    private String user;
    private String password;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
