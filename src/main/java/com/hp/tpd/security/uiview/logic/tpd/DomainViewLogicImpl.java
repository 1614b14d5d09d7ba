/*
 * Builds domain views on top of the inherited domain logic. Each view carries the system name, the
 * comma-joined names of the domain sets that list the domain as a member, and the allocated and
 * used capacities converted from MiB into the requested unit. The list and single lookups both go
 * through view. The dialogs gather names and object counts, and the map index pairs one domain's
 * view with a capped list of its objects. DOMAIN, DOMAIN_SET and members come from the superclass.
 */
package com.hp.tpd.security.uiview.logic.tpd;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.map.DeviceMapIndex;
import com.hp.tpd.security.logic.tpd.DomainLogicImpl;
import com.hp.tpd.security.uiview.logic.interfaces.DomainViewLogic;
import com.hp.tpd.security.uiview.v1.model.domain.DomainCreateDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.domain.DomainEditDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.domain.DomainMultipleDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.domain.DomainViewV1;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.security.web.v1.model.domain.DomainV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;
import com.tpd.inform.api.TPDOperation;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriInfo;

/**
 * Domain views add the system name, the names of the sets holding the domain and its capacities in the chosen unit.
 */
public class DomainViewLogicImpl extends DomainLogicImpl implements DomainViewLogic {

    @Override
    public List<DomainViewV1> getDomainViewWrappers(URI baseUri, String sessionToken, CapacityUnit capacityUnit)
            throws BaseException {
        List<DomainViewV1> views = new ArrayList<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            // Produces one view per domain per system, grouped by system in the order the
            // session's systems are returned.
            for (TPDObject domain : TPDDevice.find(system.getUID(), DOMAIN)) {
                views.add(view(domain, system.getName(), capacityUnit));
            }
        }
        return views;
    }

    @Override
    public DomainViewV1 getDomainViewWrapper(URI baseUri, String sessionToken, CapacityUnit capacityUnit,
            String systemWWN, String domainUID) throws BaseException {
        TPDObject domain = SecurityUtils.getObject(baseUri, sessionToken, systemWWN, DOMAIN, domainUID);
        return view(domain, SecurityUtils.getSystemName(baseUri, sessionToken, systemWWN), capacityUnit);
    }

    @Override
    public List<DomainCreateDialogDataViewV1> getDialogDataForDomainCreate(URI baseUri, String sessionToken)
            throws BaseException {
        List<DomainCreateDialogDataViewV1> data = new ArrayList<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            // Systems where the session may not create domains are left out entirely, so the list
            // can be empty.
            if (SessionCommunicator.isOperationAuthorized(baseUri, sessionToken, system.getUID(),
                    TPDOperation.DOMAIN_CREATE)) {
                // Each entry carries the names of the domains already on that system.
                data.add(new DomainCreateDialogDataViewV1(system.getUID(), system.getName(),
                        SecurityUtils.getNames(system.getUID(), DOMAIN)));
            }
        }
        return data;
    }

    @Override
    public DomainEditDialogDataViewV1 getDialogDataForDomainEdit(URI baseUri, String sessionToken, String systemWWN,
            String domainUID) throws BaseException {
        TPDObject domain = SecurityUtils.getObject(baseUri, sessionToken, systemWWN, DOMAIN, domainUID);
        List<String> others = SecurityUtils.getNames(systemWWN, DOMAIN);
        // Removes the domain's own name, so the list holds only the names of the other domains;
        // List.remove drops only the first matching entry.
        others.remove(domain.getName());
        return new DomainEditDialogDataViewV1(new DomainV1(domain), others);
    }

    @Override
    public DomainMultipleDeleteInfoV1 getDialogDataForDomainsDelete(URI baseUri, String sessionToken,
            List<String> domainUIDs) throws BaseException {
        DomainMultipleDeleteInfoV1 info = new DomainMultipleDeleteInfoV1();
        for (TPDObject domain : SecurityUtils.getObjects(baseUri, sessionToken, DOMAIN)) {
            // Only domains whose UID is listed are reported, in the order getObjects returns them;
            // unknown UIDs are skipped.
            if (domainUIDs.contains(domain.getUID())) {
                // The count covers objects of every kind whose domain is this one, as found by
                // objectsIn.
                info.getDomainDeleteInfo().add(new DomainMultipleDeleteInfoV1.DomainDeleteInfo(domain.getName(),
                        SecurityUtils.getSystemName(baseUri, sessionToken, domain.getParentUID()),
                        objectsIn(domain).size()));
            }
        }
        return info;
    }

    @Override
    public DeviceMapIndex getDomainMapIndex(UriInfo uriInfo, String sessionToken, String systemWWN,
            String domainUID, Integer childLimit, CapacityUnit capacityUnit) throws BaseException {
        TPDObject system = SessionCommunicator.getSystem(uriInfo.getBaseUri(), sessionToken, systemWWN);
        TPDObject domain = SecurityUtils.getObject(uriInfo.getBaseUri(), sessionToken, systemWWN, DOMAIN, domainUID);
        List<TPDObject> children = objectsIn(domain);
        // Math.max turns a negative childLimit into 0. The last argument is the full child count,
        // so with childLimit 5 and 12 children the index holds 5 entries and reports 12.
        return new DeviceMapIndex(view(domain, system.getName(), capacityUnit), new DeviceGet(system),
                children.stream().limit(Math.max(childLimit, 0)).map(DeviceGet::new).collect(Collectors.toList()),
                children.size());
    }

    private static DomainViewV1 view(TPDObject domain, String systemName, CapacityUnit capacityUnit) {
        // Scans every domain set of the domain's system and keeps those whose members include the
        // domain's name. For sets "A" and "B" that both list it, the result is "A,B"; with none,
        // it is the empty string.
        String setNames = TPDDevice.find(domain.getParentUID(), DOMAIN_SET).stream()
                .filter(set -> members(set).contains(domain.getName())).map(TPDObject::getName)
                .collect(Collectors.joining(","));
        return new DomainViewV1(domain, systemName, setNames, capacity(domain, "allocatedCapacityMiB", capacityUnit),
                capacity(domain, "usedCapacityMiB", capacityUnit));
    }

    private static double capacity(TPDObject domain, String attribute, CapacityUnit capacityUnit) {
        // A missing attribute counts as 0 MiB; the cast to Number accepts any numeric type the
        // attribute holds before it is widened to double.
        return capacityUnit.fromMiB(((Number) domain.getAttributes().getOrDefault(attribute, 0)).doubleValue());
    }

    /** The objects of the domain's system, of every kind, that are in the domain. */
    private static List<TPDObject> objectsIn(TPDObject domain) {
        List<TPDObject> objects = TPDDevice.find(domain.getParentUID(), null);
        // Keeps only objects whose domain equals this domain's name; objects with no domain fail
        // the equals test and are removed.
        objects.removeIf(object -> !domain.getName().equals(object.getDomain()));
        return objects;
    }
}
