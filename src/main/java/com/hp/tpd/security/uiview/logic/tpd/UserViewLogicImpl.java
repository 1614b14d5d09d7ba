/*
 * Builds user views and user-dialog data on top of the inherited user logic, querying the device
 * on each system the session sees. Views summarize each user's authorizations through joined,
 * which collapses them into comma-joined role and domain names. The create dialog is offered only
 * on systems where the session may create users. The delete data counts each listed user's
 * connections on its system, and the available authorizations are one entry per domain, across all
 * systems or for one.
 */
package com.hp.tpd.security.uiview.logic.tpd;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.security.logic.tpd.UserLogicImpl;
import com.hp.tpd.security.uiview.logic.interfaces.UserViewLogic;
import com.hp.tpd.security.uiview.v1.model.user.AuthorizationsViewV1;
import com.hp.tpd.security.uiview.v1.model.user.PasswordEditDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.user.UserCreateDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.user.UserEditDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.user.UserMultipleDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.user.UserViewV1;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;
import com.tpd.inform.api.TPDOperation;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * User views and the data of the user dialogs, on the systems that the session sees.
 */
public class UserViewLogicImpl extends UserLogicImpl implements UserViewLogic {

    @Override
    public List<UserViewV1> getUserViewWrappers(URI baseUri, String sessionToken) throws BaseException {
        List<UserViewV1> views = new ArrayList<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            for (TPDObject user : TPDDevice.find(system.getUID(), "user")) {
                // Roles and domains are each listed once, even when several authorizations repeat
                // them.
                views.add(new UserViewV1(user, system.getName(), joined(user, "role"), joined(user, "domain")));
            }
        }
        return views;
    }

    @Override
    public List<UserCreateDialogDataViewV1> getDialogDataForUserCreate(URI baseUri, String sessionToken)
            throws BaseException {
        List<UserCreateDialogDataViewV1> data = new ArrayList<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            // Systems where the session lacks USER_CREATE are left out, so the list can be empty.
            if (SessionCommunicator.isOperationAuthorized(baseUri, sessionToken, system.getUID(),
                    TPDOperation.USER_CREATE)) {
                data.add(new UserCreateDialogDataViewV1(system.getUID(), system.getName(),
                        SecurityUtils.getNames(system.getUID(), "role"), SecurityUtils.getNames(system.getUID(), "domain")));
            }
        }
        return data;
    }

    @Override
    public UserEditDialogDataViewV1 getDialogDataForUserEdit(URI baseUri, String sessionToken, String systemWWN,
            String userUID) throws BaseException {
        TPDObject user = SecurityUtils.getObject(baseUri, sessionToken, systemWWN, "user", userUID);
        // Offers every role and domain name of the user's system, not only those the user already
        // holds.
        return new UserEditDialogDataViewV1(user, SecurityUtils.getNames(systemWWN, "role"),
                SecurityUtils.getNames(systemWWN, "domain"));
    }

    @Override
    public PasswordEditDialogDataViewV1 getDialogDataForPasswordEdit(URI baseUri, String sessionToken,
            String systemWWN, String userUID) throws BaseException {
        TPDObject user = SecurityUtils.getObject(baseUri, sessionToken, systemWWN, "user", userUID);
        // Carries only identifiers and names: the user's UID and name and the system's WWN and
        // name.
        return new PasswordEditDialogDataViewV1(user.getUID(), user.getName(), systemWWN,
                SecurityUtils.getSystemName(baseUri, sessionToken, systemWWN));
    }

    /** The listed users, each with the number of its open connections on its system; other UIDs are left out. */
    @Override
    public UserMultipleDeleteInfoV1 getDialogDataForUsersDelete(URI baseUri, String sessionToken,
            List<String> userUIDs) throws BaseException {
        UserMultipleDeleteInfoV1 info = new UserMultipleDeleteInfoV1();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            // Fetched once per system, before the user loop, so each listed user's count scans
            // this list instead of querying the device again.
            List<TPDObject> connections = TPDDevice.find(system.getUID(), "connection");
            for (TPDObject user : TPDDevice.find(system.getUID(), "user")) {
                // Users are matched by UID within each system; listed UIDs found on no system are
                // left out.
                if (userUIDs.contains(user.getUID())) {
                    // Counts connections whose userName attribute equals the user's name on this
                    // system only; three such connections give open = 3.
                    long open = connections.stream().filter(c -> user.getName().equals(c.getAttribute("userName")))
                            .count();
                    info.getUserDeleteInfo()
                            .add(new UserMultipleDeleteInfoV1.UserDeleteInfo(user.getName(), system.getName(), open));
                }
            }
        }
        return info;
    }

    @Override
    public List<AuthorizationsViewV1> getDialogDataForAvailAuthorizations(URI baseUri, String sessionToken)
            throws BaseException {
        List<AuthorizationsViewV1> views = new ArrayList<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            // Concatenates each system's domain entries in system order.
            views.addAll(authorizationViews(system));
        }
        return views;
    }

    @Override
    public List<AuthorizationsViewV1> getDialogDataForSystemAvailAuthorizations(URI baseUri, String sessionToken,
            String systemWWN) throws BaseException {
        // Looks the system up by WWN for the session, then lists only its domains.
        return authorizationViews(SessionCommunicator.getSystem(baseUri, sessionToken, systemWWN));
    }

    /** One authorization view per domain of the system. */
    private static List<AuthorizationsViewV1> authorizationViews(TPDObject system) {
        return TPDDevice.find(system.getUID(), "domain").stream()
                .map(domain -> new AuthorizationsViewV1(domain, system.getName())).collect(Collectors.toList());
    }

    /** The distinct values of one key of the user's authorizations, joined by commas. */
    private static String joined(TPDObject user, String key) {
        // For authorizations {role: edit, domain: D1} and {role: edit, domain: D2}, key role gives
        // "edit" and key domain gives "D1,D2"; a user with no authorizations gives the empty
        // string.
        return authorizations(user).stream().map(auth -> auth.get(key)).distinct().collect(Collectors.joining(","));
    }
}
