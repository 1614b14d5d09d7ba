/*
 * Compares and syncs the security items of federated systems. read turns a system that the session
 * sees into the device utility's ItemsInArray, a map from kind to the objects of that kind.
 * lacking works out, for one system and one kind, which names the other systems have and that
 * system doesn't. checkFederationConsistency runs lacking for every system against all of them;
 * sync runs it for each target against the source alone, first to check rights and then again
 * inside the task to add the objects.
 */
package com.hp.tpd.security.logic.tpd;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.security.logic.interfaces.FederationLogic;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyResultV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.ItemsInArrayV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.SyncFederationV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.SyncOIUFederationV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.api.internal.util.TPDFederationConsistencyUtil;
import com.tpd.inform.api.internal.util.TPDFederationConsistencyUtil.ItemsInArray;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The systems of a federation hold the same items (the device's ItemsInArray: domains, local users with their
 * authorizations, LDAP configuration), compared by kind and name; a sync adds to each target what it lacks.
 */
public class FederationLogicImpl implements FederationLogic {

    /**
     * Maps each item kind to the device operation needed to add it; sync uses it both for the
     * right check and for the add call.
     */
    private static final Map<String, TPDOperation> ADD_OPERATIONS = Map.of("domain", TPDOperation.DOMAIN_CREATE,
            "user", TPDOperation.USER_CREATE, "ldap", TPDOperation.SET_LDAP_CONFIG);

    @Override
    public ItemsInArrayV1 getItemsInArray(URI baseUri, String sessionToken, String systemWWN, URI requestPath)
            throws BaseException {
        ItemsInArrayV1 items = new ItemsInArrayV1(read(baseUri, sessionToken, systemWWN, null));
        // Adds a self link holding the request path to the web model.
        items.addLink("self", requestPath.toString());
        return items;
    }

    @Override
    public ItemsInArray getItemsInOIUArray(URI baseUri, String sessionToken, String systemWWN, URI requestPath,
            String oiuSystemType) throws BaseException {
        return read(baseUri, sessionToken, systemWWN, oiuSystemType);
    }

    @Override
    public CheckFederationConsistencyResultV1 checkFederationConsistency(URI baseUri, String sessionToken,
            JsonActionParameters<CheckFederationConsistencyV1> parameters, URI requestPath) throws BaseException {
        List<String> systemWWNs = parameters.getParameters().getSystemWWNs();
        // Fewer than two systems leave nothing to compare, so a null or one-element list is
        // refused with 400.
        if (systemWWNs == null || systemWWNs.size() < 2) {
            throw new BaseException("At least two systems are needed", 400)
                    .setExtendedErrorMessage("Security.0002", "systemWWNs");
        }
        List<ItemsInArray> systems = new ArrayList<>();
        for (String systemWWN : systemWWNs) {
            systems.add(read(baseUri, sessionToken, systemWWN, null));
        }
        // LinkedHashMap keeps the systems in request order and the kinds in the order of each
        // system's item map; a system with nothing missing still gets an empty entry.
        Map<String, Map<String, List<String>>> missingItems = new LinkedHashMap<>();
        for (ItemsInArray system : systems) {
            Map<String, List<String>> missing = new LinkedHashMap<>();
            for (String kind : system.getItems().keySet()) {
                // Passing the full list, this system included, adds nothing, since the system
                // holds each of its own names. For example, if A holds domains d1 and d2 and B
                // holds d1, B's entry is domain: [d2] and A's entry is empty.
                List<String> names = lacking(system, systems, kind).stream().map(TPDObject::getName)
                        .collect(Collectors.toList());
                if (!names.isEmpty()) {
                    missing.put(kind, names);
                }
            }
            missingItems.put(system.getSystemWWN(), missing);
        }
        return new CheckFederationConsistencyResultV1(missingItems);
    }

    @Override
    public ApplicationTaskResponse syncFederation(URI baseUri, String sessionToken,
            JsonActionParameters<SyncFederationV1> parameters, URI requestPath) throws BaseException {
        return sync(baseUri, sessionToken, parameters.getParameters(), null);
    }

    @Override
    public ApplicationTaskResponse syncOIUFederation(URI baseUri, String sessionToken,
            JsonActionParameters<SyncOIUFederationV1> parameters, URI requestPath) throws BaseException {
        return sync(baseUri, sessionToken, parameters.getParameters(), parameters.getParameters().getOiuSystemType());
    }

    /** A system that the session sees (404 otherwise) read as a system type, any when null (400 if not of it). */
    private static ItemsInArray read(URI baseUri, String sessionToken, String systemWWN, String systemType)
            throws BaseException {
        // SessionCommunicator.getSystem resolves the WWN for this session; a null result from the
        // utility means the system is not of the requested type.
        ItemsInArray items = TPDFederationConsistencyUtil.getItemsInArray(
                SessionCommunicator.getSystem(baseUri, sessionToken, systemWWN), systemType);
        if (items == null) {
            throw new BaseException("System " + systemWWN + " is not of type " + systemType, 400);
        }
        return items;
    }

    /**
     * The objects of a kind that the others hold and the system lacks by name, each name once. A system holds one
     * LDAP configuration at most, so one that has it lacks none.
     */
    private static List<TPDObject> lacking(ItemsInArray system, List<ItemsInArray> others, String kind) {
        List<TPDObject> own = system.getItems().get(kind);
        // With at most one LDAP configuration per system, a system that has one is never given
        // another, even when the names differ.
        if ("ldap".equals(kind) && !own.isEmpty()) {
            return List.of();
        }
        Set<String> names = own.stream().map(TPDObject::getName).collect(Collectors.toSet());
        Map<String, TPDObject> lacking = new LinkedHashMap<>();
        for (ItemsInArray other : others) {
            for (TPDObject item : other.getItems().get(kind)) {
                if (!names.contains(item.getName())) {
                    // putIfAbsent keeps the first object seen for a name, so when two systems hold
                    // the same missing name, the one earlier in the list is copied.
                    lacking.putIfAbsent(item.getName(), item);
                }
            }
        }
        return new ArrayList<>(lacking.values());
    }

    /**
     * Checks the systems and the rights to add what each target lacks of the source's items (read as the type), then
     * adds them in a task.
     */
    private static ApplicationTaskResponse sync(URI baseUri, String sessionToken, SyncFederationV1 body,
            String sourceType) throws BaseException {
        if (body.getSourceSystemWWN() == null || body.getTargetSystemWWNs() == null
                || body.getTargetSystemWWNs().isEmpty()) {
            throw new BaseException("A source and at least one target are needed", 400)
                    .setExtendedErrorMessage("Security.0002", "sourceSystemWWN, targetSystemWWNs");
        }
        // Only the source is read with the requested type; the targets are read with any type.
        ItemsInArray source = read(baseUri, sessionToken, body.getSourceSystemWWN(), sourceType);
        List<ItemsInArray> targets = new ArrayList<>();
        for (String targetWWN : body.getTargetSystemWWNs()) {
            targets.add(read(baseUri, sessionToken, targetWWN, null));
        }
        // Rights are checked before the task, and only for the kinds a target actually lacks, so a
        // target that already has everything needs no add right.
        for (ItemsInArray target : targets) {
            for (String kind : source.getItems().keySet()) {
                if (!lacking(target, List.of(source), kind).isEmpty()) {
                    SecurityUtils.checkAuthorized(baseUri, sessionToken, target.getSystemWWN(),
                            ADD_OPERATIONS.get(kind));
                }
            }
        }
        return ApplicationTaskResponse.run(baseUri, "Sync federation from " + source.getSystemName(), task -> {
            for (ItemsInArray target : targets) {
                for (String kind : source.getItems().keySet()) {
                    // lacking is worked out again here, against the source alone, so each target
                    // gets exactly the source's objects whose names it doesn't have.
                    for (TPDObject item : lacking(target, List.of(source), kind)) {
                        // A synced user has no password of its own.
                        TPDDevice.add(sessionToken, ADD_OPERATIONS.get(kind), target.getSystemWWN(), kind, item, null);
                        // Each added item leaves one message on the task naming the kind, the item
                        // and the target system.
                        task.addMessage("Added " + kind + " " + item.getName() + " to " + target.getSystemName());
                    }
                }
            }
        });
    }
}
