/*
 * Reads roles straight from the device. It builds one view per system the session sees, listing
 * the UIDs and names of its roles, and turns a role's rights into one RoleRightV1 per string.
 */
package com.hp.tpd.security.uiview.logic.tpd;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.security.uiview.logic.interfaces.RoleViewLogic;
import com.hp.tpd.security.uiview.v1.model.role.RoleRightV1;
import com.hp.tpd.security.uiview.v1.model.role.RoleViewDataV1;
import com.hp.tpd.security.uiview.v1.model.role.RoleViewV1;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * One role view per system that the session sees; a role's rights are the "rights" attribute of its device object.
 */
public class RoleViewLogicImpl implements RoleViewLogic {

    @Override
    public List<RoleViewV1> getRoleView(URI baseUri, String sessionToken) throws BaseException {
        List<RoleViewV1> views = new ArrayList<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            List<RoleViewDataV1> roles = TPDDevice.find(system.getUID(), "role").stream()
                    .map(role -> new RoleViewDataV1(role.getUID(), role.getName())).collect(Collectors.toList());
            // A system without roles still gets a view, with an empty list.
            views.add(new RoleViewV1(system.getUID(), system.getName(), roles));
        }
        return views;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<RoleRightV1> getRoleRights(URI baseUri, String sessionToken, String systemWWN, String roleUID)
            throws BaseException {
        TPDObject role = SecurityUtils.getObject(baseUri, sessionToken, systemWWN, "role", roleUID);
        // A role with no rights attribute yields an empty list; the attribute is cast unchecked to
        // a list of strings before each string becomes a RoleRightV1.
        return ((List<String>) role.getAttributes().getOrDefault("rights", List.of())).stream().map(RoleRightV1::new)
                .collect(Collectors.toList());
    }
}
