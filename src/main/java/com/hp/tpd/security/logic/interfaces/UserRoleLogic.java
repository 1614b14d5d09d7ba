/*
 * Declares read-only access to roles: all roles the session sees, those of one system, one by
 * system and UID, or one by UID alone; no call changes a role.
 */
package com.hp.tpd.security.logic.interfaces;

import com.hp.tpd.security.web.v1.model.role.UserRoleV1;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.List;

/**
 * Roles of the systems that the session sees.
 */
public interface UserRoleLogic {

    List<UserRoleV1> getRoleWrappers(URI baseUri, String sessionToken) throws BaseException;

    List<UserRoleV1> getRoleWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException;

    UserRoleV1 getRoleWrapper(URI baseUri, String sessionToken, String systemWWN, String roleUID) throws BaseException;

    UserRoleV1 getRoleWrapperByUID(URI baseUri, String sessionToken, String roleUID) throws BaseException;
}
