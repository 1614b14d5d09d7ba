/*
 * Carries a user's uid and name together with its system's WWN and name for the password dialog.
 * All four are final strings set once in the constructor.
 */
package com.hp.tpd.security.uiview.v1.model.user;

/**
 * The data of the password dialog.
 */
public class PasswordEditDialogDataViewV1 {

    private final String uid;
    private final String name;
    private final String systemWWN;
    private final String systemName;

    /**
     * The order is uid, name, WWN, system name; since all are strings, a swap still compiles.
     */
    public PasswordEditDialogDataViewV1(String uid, String name, String systemWWN, String systemName) {
        this.uid = uid;
        this.name = name;
        this.systemWWN = systemWWN;
        this.systemName = systemName;
    }

    public String getUID() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getSystemWWN() {
        return systemWWN;
    }

    public String getSystemName() {
        return systemName;
    }
}
