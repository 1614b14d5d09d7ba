/*
 * Reads, creates, edits and deletes the device "user" objects, with the models built directly as
 * UserV1. Each change looks up its objects and checks the session's right through SecurityUtils.
 * It then validates names, passwords and authorizations against the domains and roles of the
 * target system, all before ApplicationTaskResponse.run starts the device call. checkCreate holds
 * the creation checks, and both the single and the multi-system creation use it.
 */
package com.hp.tpd.security.logic.tpd;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.security.logic.interfaces.UserLogic;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.security.web.v1.model.user.UserCreateV1;
import com.hp.tpd.security.web.v1.model.user.UserEditV1;
import com.hp.tpd.security.web.v1.model.user.UserV1;
import com.hp.tpd.security.web.v1.model.user.UsersCreateV1;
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
 * Users are the device's "user" objects, their authorizations [{domain, role}] pairs in their attributes; a password
 * goes to the device apart and never into a model.
 */
public class UserLogicImpl implements UserLogic {

    @Override
    public List<UserV1> getAllUserWrappers(URI baseUri, String sessionToken) throws BaseException {
        return SecurityUtils.getObjects(baseUri, sessionToken, "user").stream().map(UserV1::new)
                .collect(Collectors.toList());
    }

    @Override
    public List<UserV1> getUserWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException {
        return SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, "user").stream().map(UserV1::new)
                .collect(Collectors.toList());
    }

    @Override
    public UserV1 getUserWrapper(URI baseUri, String sessionToken, String systemWWN, String userUID)
            throws BaseException {
        return new UserV1(SecurityUtils.getObject(baseUri, sessionToken, systemWWN, "user", userUID));
    }

    @Override
    public UserV1 getUserWrapperByUID(URI baseUri, String sessionToken, String userUID) throws BaseException {
        // A null system WWN leaves SecurityUtils.getObject to find the user by its UID.
        return new UserV1(SecurityUtils.getObject(baseUri, sessionToken, null, "user", userUID));
    }

    @Override
    public ApplicationTaskResponse createUser(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<UserCreateV1> parameters) throws BaseException {
        UserCreateV1 user = parameters.getParameters();
        // Every refusal is thrown here, before the task, so a refused creation never reaches the
        // device.
        checkCreate(baseUri, sessionToken, systemWWN, user);
        return ApplicationTaskResponse.run(baseUri, "Create user " + user.getName(),
                task -> add(sessionToken, systemWWN, user));
    }

    @Override
    public ApplicationTaskResponse createUsers(URI baseUri, String sessionToken,
            JsonActionParameters<UsersCreateV1> parameters) throws BaseException {
        UsersCreateV1 user = parameters.getParameters();
        // A null list and an empty list are both refused, since a creation needs at least one
        // system.
        if (user.getSystemWWNs() == null || user.getSystemWWNs().isEmpty()) {
            throw missing("systemWWNs");
        }
        // Every system is checked before the task starts, so a refusal on any one creates the user
        // on none.
        for (String systemWWN : user.getSystemWWNs()) {
            checkCreate(baseUri, sessionToken, systemWWN, user);
        }
        return ApplicationTaskResponse.run(baseUri, "Create user " + user.getName(), task -> {
            // Systems are added in request order; if an add throws, the user stays on the systems
            // handled before it.
            for (String systemWWN : user.getSystemWWNs()) {
                add(sessionToken, systemWWN, user);
            }
        });
    }

    @Override
    public ApplicationTaskResponse editUser(URI baseUri, String sessionToken, String systemWWN, String userUID,
            JsonActionParameters<UserEditV1> parameters) throws BaseException {
        TPDObject user = SecurityUtils.getObject(baseUri, sessionToken, systemWWN, "user", userUID);
        UserEditV1 edit = parameters.getParameters();
        // Editing demands the USER_CREATE right, and null authorizations pass the check as an
        // empty list.
        SecurityUtils.checkAuthorized(baseUri, sessionToken, systemWWN, TPDOperation.USER_CREATE);
        checkAuthorizations(systemWWN, edit.getAuthorizations());
        return ApplicationTaskResponse.run(baseUri, "Edit user " + user.getName(), task -> {
            // Null authorizations keep the stored ones, while a given list replaces them whole.
            if (edit.getAuthorizations() != null) {
                user.setAttribute("authorizations", edit.getAuthorizations());
            }
            // The password goes to replace as a separate argument and is never stored as an
            // attribute.
            TPDDevice.replace(sessionToken, TPDOperation.USER_CREATE, user, edit.getPassword());
        });
    }

    @Override
    public ApplicationTaskResponse deleteUsers(URI baseUri, String sessionToken, List<String> userUIDs)
            throws BaseException {
        List<TPDObject> users = new ArrayList<>();
        for (String uid : userUIDs) {
            TPDObject user = SecurityUtils.getObject(baseUri, sessionToken, null, "user", uid);
            // The right is checked on the user's own system, read from its parent UID; all checks
            // run before the task, so one refusal deletes nothing.
            SecurityUtils.checkAuthorized(baseUri, sessionToken, user.getParentUID(), TPDOperation.USER_REMOVE);
            users.add(user);
        }
        return ApplicationTaskResponse.run(baseUri, "Delete users", task -> {
            for (TPDObject user : users) {
                TPDDevice.remove(sessionToken, TPDOperation.USER_REMOVE, user);
            }
        });
    }

    /** The user's authorizations. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> authorizations(TPDObject user) {
        // A user without the attribute yields an empty list.
        return (List<Map<String, String>>) user.getAttributes().getOrDefault("authorizations", List.of());
    }

    /** The refusals of a creation on a system, before its task: 404, 403, 400, then 409. */
    private static void checkCreate(URI baseUri, String sessionToken, String systemWWN, UserCreateV1 user)
            throws BaseException {
        // The lookup runs before the right check, which makes the order of refusals 404, then 403.
        List<TPDObject> users = SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, "user");
        SecurityUtils.checkAuthorized(baseUri, sessionToken, systemWWN, TPDOperation.USER_CREATE);
        if (user.getName() == null || user.getName().isEmpty()) {
            throw missing("name");
        }
        if (user.getPassword() == null || user.getPassword().isEmpty()) {
            throw missing("password");
        }
        checkAuthorizations(systemWWN, user.getAuthorizations());
        // Names match exactly and case-sensitively, so "Ann" and "ann" may coexist on one system.
        if (users.stream().anyMatch(u -> u.getName().equals(user.getName()))) {
            throw new BaseException("A user named " + user.getName() + " is already on system " + systemWWN, 409)
                    .setExtendedErrorMessage("Security.0006", user.getName(), systemWWN);
        }
    }

    /** Each authorization names all domains ("-all-") or a domain of the system, and a role of the system. */
    private static void checkAuthorizations(String systemWWN, List<Map<String, String>> authorizations)
            throws BaseException {
        List<String> domains = SecurityUtils.getNames(systemWWN, "domain");
        List<String> roles = SecurityUtils.getNames(systemWWN, "role");
        // A null list is checked as empty, so it always passes.
        for (Map<String, String> auth : authorizations == null ? List.<Map<String, String>>of() : authorizations) {
            String domain = auth.get("domain");
            // An authorization passes only if its domain is "-all-" or a domain name of the
            // system, and its role is a role name of the system. Example: {domain:"-all-",
            // role:"edit"} passes on a system with role edit, and {domain:"d9", role:"edit"} fails
            // there when d9 is not one of its domains.
            if (!("-all-".equals(domain) || domains.contains(domain)) || !roles.contains(auth.get("role"))) {
                throw new BaseException("No domain " + domain + " or no role " + auth.get("role") + " on system "
                        + systemWWN, 400).setExtendedErrorMessage("Security.0005", domain, auth.get("role"));
            }
        }
    }

    private static BaseException missing(String field) {
        return new BaseException("The body is missing an expected field: " + field, 400)
                .setExtendedErrorMessage("Security.0004", field);
    }

    private static void add(String sessionToken, String systemWWN, UserCreateV1 user) throws BaseException {
        // Absent authorizations are stored as an empty list, so the attribute is always present on
        // a new user.
        List<Map<String, String>> authorizations = user.getAuthorizations() == null ? List.of()
                : user.getAuthorizations();
        // The name becomes the object's name and the password goes apart, so only authorizations
        // are stored as attributes.
        TPDDevice.add(sessionToken, TPDOperation.USER_CREATE, systemWWN, "user",
                new TPDObject(user.getName(), null, Map.of("authorizations", authorizations)), user.getPassword());
    }
}
