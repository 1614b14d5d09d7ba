/*
 * Adds a count of users per role to one system's overview data, taking the base fields from an
 * existing SystemDataV1.
 */
package com.hp.tpd.security.uiview.v1.model.overview;

import java.util.Map;

/**
 * The overview details of one system.
 */
public class SystemDetailsV1 extends SystemDataV1 {

    private final Map<String, Integer> usersPerRole;

    /**
     * The map is stored as passed.
     */
    public SystemDetailsV1(SystemDataV1 data, Map<String, Integer> usersPerRole) {
        super(data);
        this.usersPerRole = usersPerRole;
    }

    public Map<String, Integer> getUsersPerRole() {
        return usersPerRole;
    }
}
