/*
 * Lists domain sets as object-set views, each paired with the name of its system, either across
 * every system the session sees or as one set looked up by system WWN and UID.
 */
package com.hp.tpd.security.uiview.logic.tpd;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.objectset.uiview.v1.model.ObjectSetViewV1;
import com.hp.tpd.security.uiview.logic.interfaces.DomainSetViewLogic;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Domain sets are the device's "domainset" objects; their "members" attribute names their domains.
 */
public class DomainSetViewLogicImpl implements DomainSetViewLogic {

    private static final String DOMAIN_SET = "domainset";

    @Override
    public List<ObjectSetViewV1> getObjectSetViews(URI baseUri, String sessionToken) throws BaseException {
        List<ObjectSetViewV1> views = new ArrayList<>();
        // Results are grouped by system, in the order the session's systems come back, then in the
        // order TPDDevice.find returns each system's sets.
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            for (TPDObject set : TPDDevice.find(system.getUID(), DOMAIN_SET)) {
                views.add(new ObjectSetViewV1(set, system.getName()));
            }
        }
        return views;
    }

    @Override
    public ObjectSetViewV1 getObjectSetView(URI baseUri, String sessionToken, String systemWWN, String setUID)
            throws BaseException {
        // The set and the system name are both looked up by the same systemWWN.
        return new ObjectSetViewV1(SecurityUtils.getObject(baseUri, sessionToken, systemWWN, DOMAIN_SET, setUID),
                SecurityUtils.getSystemName(baseUri, sessionToken, systemWWN));
    }
}
