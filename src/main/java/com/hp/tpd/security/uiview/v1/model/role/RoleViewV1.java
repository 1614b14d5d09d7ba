/*
 * Groups the role rows of one system under its WWN and name for the role view. Like each row, it
 * extends BaseHypermedia.
 */
package com.hp.tpd.security.uiview.v1.model.role;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.List;

/**
 * The roles of one system.
 */
public class RoleViewV1 extends BaseHypermedia {

    private final String systemWWN;
    private final String systemName;
    private final List<RoleViewDataV1> roleBySystem;

    /**
     * The list of rows is stored and returned as passed, not copied.
     */
    public RoleViewV1(String systemWWN, String systemName, List<RoleViewDataV1> roleBySystem) {
        this.systemWWN = systemWWN;
        this.systemName = systemName;
        this.roleBySystem = roleBySystem;
    }

    public String getSystemWWN() {
        return systemWWN;
    }

    public String getSystemName() {
        return systemName;
    }

    public List<RoleViewDataV1> getRoleBySystem() {
        return roleBySystem;
    }
}
