/*
 * Reads the device "role" objects as UserRoleV1 models, across all the session's systems, on one
 * system, or by UID. It makes no changes, and every lookup goes through SecurityUtils.
 */
package com.hp.tpd.security.logic.tpd;

import com.hp.tpd.security.logic.interfaces.UserRoleLogic;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.security.web.v1.model.role.UserRoleV1;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Roles are the device's "role" objects.
 */
public class UserRoleLogicImpl implements UserRoleLogic {

    @Override
    public List<UserRoleV1> getRoleWrappers(URI baseUri, String sessionToken) throws BaseException {
        return SecurityUtils.getObjects(baseUri, sessionToken, "role").stream().map(UserRoleV1::new)
                .collect(Collectors.toList());
    }

    @Override
    public List<UserRoleV1> getRoleWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException {
        return SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, "role").stream().map(UserRoleV1::new)
                .collect(Collectors.toList());
    }

    @Override
    public UserRoleV1 getRoleWrapper(URI baseUri, String sessionToken, String systemWWN, String roleUID)
            throws BaseException {
        return new UserRoleV1(SecurityUtils.getObject(baseUri, sessionToken, systemWWN, "role", roleUID));
    }

    @Override
    public UserRoleV1 getRoleWrapperByUID(URI baseUri, String sessionToken, String roleUID) throws BaseException {
        // A null system WWN leaves SecurityUtils.getObject to find the role by its UID alone.
        return new UserRoleV1(SecurityUtils.getObject(baseUri, sessionToken, null, "role", roleUID));
    }
}
