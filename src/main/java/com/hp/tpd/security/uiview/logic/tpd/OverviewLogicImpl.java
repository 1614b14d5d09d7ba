/*
 * Computes the security overview from device queries on each system the session sees. It gives
 * per-system counts of users, domains and connections plus whether any LDAP configuration exists,
 * the list of system names, and one system's details with a user count per role. The list and the
 * details share data, which runs four device queries per system.
 */
package com.hp.tpd.security.uiview.logic.tpd;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.security.logic.tpd.UserLogicImpl;
import com.hp.tpd.security.uiview.logic.interfaces.OverviewLogic;
import com.hp.tpd.security.uiview.v1.model.overview.SystemDataV1;
import com.hp.tpd.security.uiview.v1.model.overview.SystemDetailsV1;
import com.hp.tpd.security.uiview.v1.model.overview.SystemNamesV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.wrappers.list.WrappersListUtil;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Overview counts of the systems that the session sees, read from the device's objects of each system.
 */
public class OverviewLogicImpl implements OverviewLogic {

    private static SystemDataV1 data(TPDObject system) {
        String wwn = system.getUID();
        return new SystemDataV1(wwn, system.getName(), TPDDevice.find(wwn, "user").size(),
                TPDDevice.find(wwn, "domain").size(), TPDDevice.find(wwn, "connection").size(),
                !TPDDevice.find(wwn, "ldap").isEmpty());
    }

    @Override
    public List<SystemDataV1> getSystemsView(URI baseUri, String sessionToken, String selectedSystems)
            throws BaseException {
        // Parsed before the null check, so the helper also receives null when no selection is
        // given; the inclusion test below checks selectedSystems itself for null.
        List<String> selected = WrappersListUtil.asListWithQuotesStripped(selectedSystems, ",");
        List<SystemDataV1> data = new ArrayList<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            if (selectedSystems == null || selected.contains(system.getUID())) {
                data.add(data(system));
            }
        }
        return data;
    }

    @Override
    public SystemNamesV1 getSystemNames(URI baseUri, String sessionToken) throws BaseException {
        return new SystemNamesV1(SessionCommunicator.getSystems(baseUri, sessionToken).stream().map(TPDObject::getName)
                .collect(Collectors.toList()));
    }

    @Override
    public SystemDetailsV1 getSystemDetails(URI baseUri, String sessionToken, String systemWWN) throws BaseException {
        TPDObject system = SessionCommunicator.getSystem(baseUri, sessionToken, systemWWN);
        Map<String, Integer> usersPerRole = new LinkedHashMap<>();
        // Every role starts at 0 in device order, so roles without users still appear and keep
        // their position in the LinkedHashMap.
        TPDDevice.find(systemWWN, "role").forEach(role -> usersPerRole.put(role.getName(), 0));
        for (TPDObject user : TPDDevice.find(systemWWN, "user")) {
            // distinct counts each user once per role, so a user whose authorizations name edit
            // twice and browse once adds 1 to each. A role named only in authorizations is
            // appended at the end by merge.
            UserLogicImpl.authorizations(user).stream().map(auth -> auth.get("role")).distinct()
                    .forEach(role -> usersPerRole.merge(role, 1, Integer::sum));
        }
        return new SystemDetailsV1(data(system), usersPerRole);
    }
}
