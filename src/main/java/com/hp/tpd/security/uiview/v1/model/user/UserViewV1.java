package com.hp.tpd.security.uiview.v1.model.user;

import com.hp.tpd.security.web.v1.model.user.UserV1;
import com.tpd.inform.api.TPDObject;

/**
 * A user as the user view shows it: its role names and its authorizations' domains, each joined by commas.
 */
public class UserViewV1 extends UserV1 {

    private final String systemName;
    private final String userRole;
    private final String domain;

    public UserViewV1(TPDObject apiObject, String systemName, String userRole, String domain) {
        super(apiObject);
        this.systemName = systemName;
        this.userRole = userRole;
        this.domain = domain;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getUserRole() {
        return userRole;
    }

    /**
     * Returns the comma-joined domains given at construction instead of the device object's own
     * domain.
     */
    @Override
    public String getDomain() {
        return domain;
    }
}
