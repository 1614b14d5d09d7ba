package com.hp.tpd.security.web.v1.model.user;

import java.util.List;

/**
 * The body of a user creation on several systems.
 */
public class UsersCreateV1 extends UserCreateV1 {

    /**
     * The systems that get the same user; null when the body has none.
     */
    private List<String> systemWWNs;

    public List<String> getSystemWWNs() {
        return systemWWNs;
    }

    public void setSystemWWNs(List<String> systemWWNs) {
        this.systemWWNs = systemWWNs;
    }
}
