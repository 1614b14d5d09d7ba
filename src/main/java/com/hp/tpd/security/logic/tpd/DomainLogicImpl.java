/*
 * Reads and changes virtual domains through SecurityUtils and the device API TPDDevice. Each
 * change first checks the system, the session's right and the name outside the task, then runs the
 * device calls inside ApplicationTaskResponse.run, so bad input fails the request at once. A
 * rename is carried into the domain sets of the system and into each object whose domain or user
 * authorizations name the old name. A delete takes the name out of the domain sets.
 */
package com.hp.tpd.security.logic.tpd;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.security.logic.interfaces.DomainLogic;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.security.web.v1.model.domain.DomainCreateV1;
import com.hp.tpd.security.web.v1.model.domain.DomainEditV1;
import com.hp.tpd.security.web.v1.model.domain.DomainV1;
import com.hp.tpd.security.web.v1.model.domain.DomainsCreateV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;
import com.tpd.inform.api.TPDOperation;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Domains are the device's "domain" objects; the "members" of its "domainset" objects name them.
 */
public class DomainLogicImpl implements DomainLogic {

    /**
     * Kind names passed to SecurityUtils and TPDDevice.find to pick the object type.
     */
    protected static final String DOMAIN = "domain";
    protected static final String DOMAIN_SET = "domainset";

    @Override
    public List<DomainV1> getDomainWrappers(URI baseUri, String sessionToken) throws BaseException {
        return SecurityUtils.getObjects(baseUri, sessionToken, DOMAIN).stream().map(DomainV1::new)
                .collect(Collectors.toList());
    }

    @Override
    public List<DomainV1> getDomainWrappers(URI baseUri, String sessionToken, String systemWWN)
            throws BaseException {
        return SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, DOMAIN).stream().map(DomainV1::new)
                .collect(Collectors.toList());
    }

    @Override
    public DomainV1 getDomainWrapper(URI baseUri, String sessionToken, String systemWWN, String domainUID)
            throws BaseException {
        return new DomainV1(SecurityUtils.getObject(baseUri, sessionToken, systemWWN, DOMAIN, domainUID));
    }

    @Override
    public DomainV1 getDomainWrapperByUID(URI baseUri, String sessionToken, String domainUID) throws BaseException {
        return new DomainV1(SecurityUtils.getObject(baseUri, sessionToken, null, DOMAIN, domainUID));
    }

    @Override
    public ApplicationTaskResponse createDomain(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<DomainCreateV1> parameters) throws BaseException {
        DomainCreateV1 body = parameters.getParameters();
        checkName(baseUri, sessionToken, systemWWN, body.getName(), null);
        // The name check runs before the task, so a duplicate or missing name fails this call with
        // a BaseException instead of failing inside the task.
        return ApplicationTaskResponse.run(baseUri, "Create domain " + body.getName(),
                task -> add(sessionToken, systemWWN, body));
    }

    @Override
    public ApplicationTaskResponse createDomains(URI baseUri, String sessionToken,
            JsonActionParameters<DomainsCreateV1> parameters) throws BaseException {
        DomainsCreateV1 body = parameters.getParameters();
        // Refuses a null or empty list with 400 before anything else, since the loops below would
        // otherwise do nothing.
        if (body.getSystemWWNs() == null || body.getSystemWWNs().isEmpty()) {
            throw new BaseException("The systemWWNs are missing", 400);
        }
        // Every system is checked before the task starts, so a duplicate name on any one system
        // stops the whole request and no domain is added anywhere.
        for (String systemWWN : body.getSystemWWNs()) {
            checkName(baseUri, sessionToken, systemWWN, body.getName(), null);
        }
        return ApplicationTaskResponse.run(baseUri, "Create domain " + body.getName(), task -> {
            for (String systemWWN : body.getSystemWWNs()) {
                add(sessionToken, systemWWN, body);
            }
        });
    }

    @Override
    public ApplicationTaskResponse editDomain(URI baseUri, String sessionToken, String systemWWN, String domainUID,
            JsonActionParameters<DomainEditV1> parameters) throws BaseException {
        DomainEditV1 body = parameters.getParameters();
        // Loads the domain first, so an unknown UID is refused before the name check; the domain's
        // own UID is passed so that keeping the same name is not a conflict.
        TPDObject domain = SecurityUtils.getObject(baseUri, sessionToken, systemWWN, DOMAIN, domainUID);
        checkName(baseUri, sessionToken, systemWWN, body.getName(), domainUID);
        return ApplicationTaskResponse.run(baseUri, "Edit domain " + domain.getName(), task -> {
            // Captures the old name before setName, because the set and object renames below need
            // it to find the references.
            String oldName = domain.getName();
            domain.setName(body.getName());
            domain.setAttribute("comment", body.getComment());
            TPDDevice.replace(sessionToken, TPDOperation.DOMAIN_CREATE, domain, null);
            // Runs after the replace. For example, renaming finance to sales rewrites each
            // domain-set member finance to sales, then moves each object of that system in domain
            // finance.
            renameInSets(sessionToken, systemWWN, oldName, body.getName());
            renameInObjects(sessionToken, systemWWN, oldName, body.getName());
        });
    }

    @Override
    public ApplicationTaskResponse deleteDomains(URI baseUri, String sessionToken, List<String> domainUIDs)
            throws BaseException {
        List<TPDObject> domains = new ArrayList<>();
        // Every domain is loaded and authorized before the task, so an unknown UID or a missing
        // right on any one system refuses the whole batch.
        for (String uid : domainUIDs) {
            TPDObject domain = SecurityUtils.getObject(baseUri, sessionToken, null, DOMAIN, uid);
            SecurityUtils.checkAuthorized(baseUri, sessionToken, domain.getParentUID(), TPDOperation.DOMAIN_REMOVE);
            domains.add(domain);
        }
        return ApplicationTaskResponse.run(baseUri, "Delete domains", task -> {
            for (TPDObject domain : domains) {
                TPDDevice.remove(sessionToken, TPDOperation.DOMAIN_REMOVE, domain);
                // A null new name removes the deleted domain from each domain set of its system;
                // the parent UID is used as the system WWN here.
                renameInSets(sessionToken, domain.getParentUID(), domain.getName(), null);
            }
        });
    }

    /** The domain names that a domain set holds. */
    @SuppressWarnings("unchecked")
    protected static List<String> members(TPDObject domainSet) {
        // Copies into a new ArrayList so the caller can change it; a set without a members
        // attribute gives an empty list.
        return new ArrayList<>((List<String>) domainSet.getAttributes().getOrDefault("members", List.of()));
    }

    /**
     * Refuses an unknown system (404), a session without the right to manage domains (403), a missing name (400) or
     * a name that another domain of the system has (409).
     */
    private static void checkName(URI baseUri, String sessionToken, String systemWWN, String name, String domainUID)
            throws BaseException {
        // Reading the system's domains comes first, so an unknown system is refused before the
        // right check.
        List<TPDObject> domains = SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, DOMAIN);
        SecurityUtils.checkAuthorized(baseUri, sessionToken, systemWWN, TPDOperation.DOMAIN_CREATE);
        if (name == null || name.isBlank()) {
            throw new BaseException("The domain name is missing", 400);
        }
        // The domainUID argument excludes the domain being edited; for a create it is null, so any
        // domain with that name conflicts.
        if (domains.stream().anyMatch(d -> d.getName().equals(name) && !d.getUID().equals(domainUID))) {
            throw new BaseException("System " + systemWWN + " already has a domain " + name, 409);
        }
    }

    /**
     * Also serves createDomains, where a DomainsCreateV1 body is passed in as the DomainCreateV1.
     */
    private static void add(String sessionToken, String systemWWN, DomainCreateV1 body) throws BaseException {
        TPDObject domain = new TPDObject(body.getName(), null, null);
        domain.setAttribute("comment", body.getComment());
        TPDDevice.add(sessionToken, TPDOperation.DOMAIN_CREATE, systemWWN, DOMAIN, domain, null);
    }

    /** Renames a domain in the domain sets of its system that hold it; a null new name takes it out of them. */
    private static void renameInSets(String sessionToken, String systemWWN, String oldName, String newName)
            throws BaseException {
        for (TPDObject domainSet : TPDDevice.find(systemWWN, DOMAIN_SET)) {
            List<String> members = members(domainSet);
            int index = members.indexOf(oldName);
            if (index >= 0) {
                if (newName == null) {
                    members.remove(index);
                } else {
                    members.set(index, newName);
                }
                // The set is written back only when it held the name, so sets that don't mention
                // the domain are left untouched on the device.
                domainSet.setAttribute("members", members);
                TPDDevice.replace(sessionToken, null, domainSet, null);
            }
        }
    }

    /** Moves the objects of a renamed domain, and the user authorizations that name it, to its new name. */
    private static void renameInObjects(String sessionToken, String systemWWN, String oldName, String newName)
            throws BaseException {
        for (TPDObject object : TPDDevice.find(systemWWN, null)) {
            // An object counts as changed when its own domain matches or any of its authorizations
            // names the old domain; either way it is written back once.
            boolean changed = oldName.equals(object.getDomain());
            if (changed) {
                object.setDomain(newName);
            }
            for (Map<String, String> auth : UserLogicImpl.authorizations(object)) {
                if (oldName.equals(auth.get("domain"))) {
                    auth.put("domain", newName);
                    changed = true;
                }
            }
            if (changed) {
                TPDDevice.replace(sessionToken, null, object, null);
            }
        }
    }
}
