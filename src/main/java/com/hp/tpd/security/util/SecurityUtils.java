package com.hp.tpd.security.util;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;
import com.tpd.inform.api.TPDOperation;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Reads of the systems that a session sees, shared by the security logic modules.
 */
public final class SecurityUtils {

    private SecurityUtils() {
    }

    /**
     * Whether a system that the session sees holds the domain licence. An invalid session sees none.
     */
    public static boolean hasDomainLicense(URI baseUri, String sessionToken) {
        // A failed systems read, such as an invalid session, counts as no licence rather than an
        // error.
        try {
            for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
                // Stops at the first licensed system; the remaining systems are not checked.
                if (TPDDevice.hasLicense(system.getUID(), "Domain")) {
                    return true;
                }
            }
        } catch (BaseException e) {
            return false;
        }
        return false;
    }

    /**
     * The objects of a kind on every system that the session sees.
     */
    public static List<TPDObject> getObjects(URI baseUri, String sessionToken, String kind) throws BaseException {
        // One list across all systems, in the order the systems are read; empty when no system
        // holds that kind.
        List<TPDObject> objects = new ArrayList<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            objects.addAll(TPDDevice.find(system.getUID(), kind));
        }
        return objects;
    }

    /**
     * The objects of a kind on one system that the session sees; any other system is a 404.
     */
    public static List<TPDObject> getObjects(URI baseUri, String sessionToken, String systemWWN, String kind)
            throws BaseException {
        // Called only for its check: it throws for a system the session does not see, before that
        // system is read.
        SessionCommunicator.getSystem(baseUri, sessionToken, systemWWN);
        return TPDDevice.find(systemWWN, kind);
    }

    /**
     * The object of a kind with that UID on a system that the session sees (any of them when systemWWN is null);
     * none is a 404.
     */
    public static TPDObject getObject(URI baseUri, String sessionToken, String systemWWN, String kind, String uid)
            throws BaseException {
        // A null WWN searches every system, so a UID present on two systems returns the first one
        // found.
        List<TPDObject> objects = systemWWN == null ? getObjects(baseUri, sessionToken, kind)
                : getObjects(baseUri, sessionToken, systemWWN, kind);
        for (TPDObject object : objects) {
            // A null uid never matches here and so ends in the 404.
            if (object.getUID().equals(uid)) {
                return object;
            }
        }
        // The 404 also carries the uid as an argument of the extended message.
        throw new BaseException("No " + kind + " with UID " + uid, 404).setExtendedErrorMessage("Security.0001", uid);
    }

    /**
     * The names of the objects of a kind on a system.
     */
    public static List<String> getNames(String systemWWN, String kind) {
        // Reads the device directly with no session check; the order of names follows find.
        return TPDDevice.find(systemWWN, kind).stream().map(TPDObject::getName).collect(Collectors.toList());
    }

    /**
     * The name of a system that the session sees.
     */
    public static String getSystemName(URI baseUri, String sessionToken, String systemWWN) throws BaseException {
        return SessionCommunicator.getSystem(baseUri, sessionToken, systemWWN).getName();
    }

    /**
     * Refuses with 403 an operation that the session does not hold on that system.
     */
    public static void checkAuthorized(URI baseUri, String sessionToken, String systemWWN, TPDOperation operation)
            throws BaseException {
        // A refusal is a 403 carrying both the operation name and the WWN.
        if (!SessionCommunicator.isOperationAuthorized(baseUri, sessionToken, systemWWN, operation)) {
            throw new BaseException("Not authorized for " + operation + " on system " + systemWWN, 403)
                    .setExtendedErrorMessage("Security.0003", operation.name(), systemWWN);
        }
    }
}
