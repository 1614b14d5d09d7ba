package com.hp.tpd.security.uiview.v1.model.role;

/**
 * One right of a role.
 */
public class RoleRightV1 {

    /**
     * Fixed at construction; no other field.
     */
    private final String name;

    public RoleRightV1(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
