package com.hp.tpd.security.uiview.v1.model.user;

import com.hp.tpd.security.web.v1.model.user.UserV1;
import com.tpd.inform.api.TPDObject;

/**
 * A user as the user view shows it.
 */
public class UserViewV1 extends UserV1 {

    private String systemName;
    private String userRole;

    public UserViewV1(TPDObject apiObject) {
        super(apiObject);
    }

    public String getSystemName() {
        return systemName;
    }

    public String getUserRole() {
        return userRole;
    }
}
