package com.hp.tpd.security.uiview.logic.interfaces;

import com.hp.tpd.security.uiview.v1.model.role.RoleRightV1;
import com.hp.tpd.security.uiview.v1.model.role.RoleViewV1;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.List;

/**
 * The roles of each system that the session sees, and the rights of a role.
 */
public interface RoleViewLogic {

    List<RoleViewV1> getRoleView(URI baseUri, String sessionToken) throws BaseException;

    /**
     * The rights of one role of one system. A role with no rights attribute gives an empty list.
     */
    List<RoleRightV1> getRoleRights(URI baseUri, String sessionToken, String systemWWN, String roleUID)
            throws BaseException;
}
