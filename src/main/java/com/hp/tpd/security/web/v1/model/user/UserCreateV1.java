package com.hp.tpd.security.web.v1.model.user;

/**
 * The body of a user creation: a name, and a password and authorizations as in a change.
 */
public class UserCreateV1 extends UserEditV1 {

    /**
     * Only the name is added here; the password and authorizations are inherited from UserEditV1.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
