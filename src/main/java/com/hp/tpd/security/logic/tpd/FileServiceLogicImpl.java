/*
 * Reads and changes file-service groups and users directly on the device, without tasks. Reads
 * wrap the device objects from SecurityUtils into FsGroupV1 or FsUserV1 through wrap. Create and
 * modify for each kind both go through save, with create passing a null UID, and each kind
 * supplies a lambda that writes its own attributes. Removes look the object up through
 * SecurityUtils first, before the device call.
 */
package com.hp.tpd.security.logic.tpd;

import com.hp.tpd.security.logic.interfaces.FileServiceLogic;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.security.web.v1.model.fileservice.FsGroupCreateV1;
import com.hp.tpd.security.web.v1.model.fileservice.FsGroupV1;
import com.hp.tpd.security.web.v1.model.fileservice.FsUserCreateV1;
import com.hp.tpd.security.web.v1.model.fileservice.FsUserV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;

import java.net.URI;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * File-service groups and users are the device's "fsgroup" and "fsuser" objects, changed at once (no task).
 */
public class FileServiceLogicImpl implements FileServiceLogic {

    /**
     * Kind names passed to SecurityUtils and the device.
     */
    private static final String GROUP = "fsgroup";
    private static final String USER = "fsuser";

    @Override
    public List<FsGroupV1> getFsGroupWrappers(URI baseUri, String sessionToken) throws BaseException {
        return wrap(SecurityUtils.getObjects(baseUri, sessionToken, GROUP), FsGroupV1::new);
    }

    @Override
    public List<FsGroupV1> getFsGroupWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException {
        return wrap(SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, GROUP), FsGroupV1::new);
    }

    @Override
    public FsGroupV1 getFsGroupWrapper(URI baseUri, String sessionToken, String systemWWN, String groupUID)
            throws BaseException {
        return new FsGroupV1(SecurityUtils.getObject(baseUri, sessionToken, systemWWN, GROUP, groupUID));
    }

    @Override
    public FsGroupV1 getFsGroupWrapperByUID(URI baseUri, String sessionToken, String groupUID) throws BaseException {
        return new FsGroupV1(SecurityUtils.getObject(baseUri, sessionToken, null, GROUP, groupUID));
    }

    @Override
    public Object createFsGroup(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<FsGroupCreateV1> parameters, URI requestPath) throws BaseException {
        // A null group UID is what makes save add rather than replace.
        return modifyFsGroup(baseUri, sessionToken, systemWWN, null, parameters, requestPath);
    }

    @Override
    public Object modifyFsGroup(URI baseUri, String sessionToken, String systemWWN, String groupUID,
            JsonActionParameters<FsGroupCreateV1> parameters, URI requestPath) throws BaseException {
        FsGroupCreateV1 body = parameters.getParameters();
        // Groups carry no password here, so null is passed; the lambda writes only groupId.
        return new FsGroupV1(save(baseUri, sessionToken, systemWWN, GROUP, groupUID, body.getName(), null,
                group -> group.setAttribute("groupId", body.getGroupId())));
    }

    @Override
    public void removeFsGroup(URI baseUri, String sessionToken, String systemWWN, String groupUID)
            throws BaseException {
        // The operation argument is null, unlike the domain calls, which name a TPDOperation.
        TPDDevice.remove(sessionToken, null,
                SecurityUtils.getObject(baseUri, sessionToken, systemWWN, GROUP, groupUID));
    }

    @Override
    public List<FsUserV1> getFsUserWrappers(URI baseUri, String sessionToken) throws BaseException {
        return wrap(SecurityUtils.getObjects(baseUri, sessionToken, USER), FsUserV1::new);
    }

    @Override
    public List<FsUserV1> getFsUserWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException {
        return wrap(SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, USER), FsUserV1::new);
    }

    @Override
    public FsUserV1 getFsUserWrapper(URI baseUri, String sessionToken, String systemWWN, String userUID)
            throws BaseException {
        return new FsUserV1(SecurityUtils.getObject(baseUri, sessionToken, systemWWN, USER, userUID));
    }

    @Override
    public FsUserV1 getFsUserWrapperByUID(URI baseUri, String sessionToken, String userUID) throws BaseException {
        return new FsUserV1(SecurityUtils.getObject(baseUri, sessionToken, null, USER, userUID));
    }

    @Override
    public Object createFsUser(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<FsUserCreateV1> parameters, URI requestPath) throws BaseException {
        return modifyFsUser(baseUri, sessionToken, systemWWN, null, parameters, requestPath);
    }

    @Override
    public Object modifyFsUser(URI baseUri, String sessionToken, String systemWWN, String userUID,
            JsonActionParameters<FsUserCreateV1> parameters, URI requestPath) throws BaseException {
        FsUserCreateV1 body = parameters.getParameters();
        // The user lambda writes userId and primaryGroup; the body's password goes to the device
        // on add or replace, and a null password on modify keeps the device's.
        return new FsUserV1(save(baseUri, sessionToken, systemWWN, USER, userUID, body.getName(), body.getPassword(),
                user -> {
                    user.setAttribute("userId", body.getUserId());
                    user.setAttribute("primaryGroup", body.getPrimaryGroup());
                }));
    }

    @Override
    public void removeFsUser(URI baseUri, String sessionToken, String systemWWN, String userUID) throws BaseException {
        TPDDevice.remove(sessionToken, null, SecurityUtils.getObject(baseUri, sessionToken, systemWWN, USER, userUID));
    }

    /**
     * Shared by the four list reads; the constructor reference turns each TPDObject into the web
     * model.
     */
    private static <T> List<T> wrap(List<TPDObject> objects, Function<TPDObject, T> model) {
        return objects.stream().map(model).collect(Collectors.toList());
    }

    /**
     * Adds (uid null) or changes the object of a kind on a system, named so, with the attributes that {@code set}
     * writes; a null password keeps the device's. Refuses a missing name (400) and a name taken there (409).
     */
    private static TPDObject save(URI baseUri, String sessionToken, String systemWWN, String kind, String uid,
            String name, String password, Consumer<TPDObject> set) throws BaseException {
        // The list is read before any check and is used only for the duplicate-name test below.
        List<TPDObject> objects = SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, kind);
        // For a modify the existing object is loaded and changed in place; for an add a fresh
        // TPDObject is filled in.
        TPDObject object = uid == null ? new TPDObject()
                : SecurityUtils.getObject(baseUri, sessionToken, systemWWN, kind, uid);
        // Only null or empty is refused; a name made of spaces passes this check.
        if (name == null || name.isEmpty()) {
            throw new BaseException("A name is required", 400).setExtendedErrorMessage("Security.0002", "name");
        }
        // Comparing UIDs with the uid argument lets a modify keep its own name; on add uid is
        // null, so any object with the name conflicts. For example, renaming group g1 to staff
        // when another group already has staff gives 409.
        if (objects.stream().anyMatch(o -> o.getName().equals(name) && !o.getUID().equals(uid))) {
            throw new BaseException("The name " + name + " is taken on system " + systemWWN, 409);
        }
        // Sets the name first, then the kind's attributes, then makes one device call.
        object.setName(name);
        set.accept(object);
        if (uid == null) {
            // On add, the object the device returns is what the caller wraps, not the local one.
            return TPDDevice.add(sessionToken, null, systemWWN, kind, object, password);
        }
        // On modify, the local object, already updated, is returned after the replace.
        TPDDevice.replace(sessionToken, null, object, password);
        return object;
    }
}
