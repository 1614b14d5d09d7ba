// Stand-in for the console foundation's session service: the Authorization token names a user through the device's
// sessions; the session sees each system that has a local user of that name, with that user's rights there.
package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;
import com.tpd.inform.api.TPDOperation;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class SessionCommunicator {

    private SessionCommunicator() {
    }

    /** The session's user name; an absent or unknown token is refused with 401. */
    public static String getUserName(URI baseUri, String token) throws BaseException {
        String userName = TPDDevice.userName(token);
        if (userName == null) {
            throw new BaseException("Invalid session token", 401).setExtendedErrorMessage("Foundation.0002");
        }
        return userName;
    }

    /** The systems that the session sees. */
    public static List<TPDObject> getSystems(URI baseUri, String token) throws BaseException {
        String userName = getUserName(baseUri, token);
        List<TPDObject> seen = new ArrayList<>();
        for (TPDObject system : TPDDevice.systems()) {
            if (TPDDevice.find(system.getUID(), "user").stream().anyMatch(u -> u.getName().equals(userName))) {
                seen.add(system);
            }
        }
        return seen;
    }

    /** A system that the session sees; any other is refused with 404. */
    public static TPDObject getSystem(URI baseUri, String token, String systemWWN) throws BaseException {
        for (TPDObject system : getSystems(baseUri, token)) {
            if (system.getUID().equals(systemWWN)) {
                return system;
            }
        }
        throw new BaseException("Unknown system " + systemWWN, 404).setExtendedErrorMessage("Security.0001", systemWWN);
    }

    /** Whether the session holds the operation on every system it sees. */
    public static boolean isOperationAuthorized(URI baseUri, String token, TPDOperation operation)
            throws BaseException {
        List<TPDObject> systems = getSystems(baseUri, token);
        return !systems.isEmpty() && systems.stream()
                .allMatch(s -> TPDDevice.rights(token, s.getUID(), null).contains(operation.name()));
    }

    public static boolean isOperationAuthorized(URI baseUri, String token, String systemWWN, TPDOperation operation)
            throws BaseException {
        getUserName(baseUri, token);
        return TPDDevice.rights(token, systemWWN, null).contains(operation.name());
    }

    public static boolean isOperationAuthorizedAnySystem(URI baseUri, String token, TPDOperation operation)
            throws BaseException {
        return getSystems(baseUri, token).stream()
                .anyMatch(s -> TPDDevice.rights(token, s.getUID(), null).contains(operation.name()));
    }

    /**
     * Whether, on a system it sees, the session holds the operation through an authorization on that domain or on
     * all domains; "DOMAIN_###_NONE" names no domain, so there only all-domain authorizations count.
     */
    public static boolean isOperationAuthorizedOnDomain(URI baseUri, String token, String domain,
            TPDOperation operation) throws BaseException {
        return getSystems(baseUri, token).stream()
                .anyMatch(s -> TPDDevice.rights(token, s.getUID(), domain).contains(operation.name()));
    }
}
