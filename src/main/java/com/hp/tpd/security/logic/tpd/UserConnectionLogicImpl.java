/*
 * Lists and reads the device "connection" objects as UserConnectionV1 models and closes them. Each
 * read goes through SecurityUtils and the overridable wrap. Closing checks the USER_CONN_REMOVE
 * right on each connection's parent before a task removes them one by one.
 */
package com.hp.tpd.security.logic.tpd;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.security.logic.interfaces.UserConnectionLogic;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.security.web.v1.model.connection.UserConnectionV1;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;
import com.tpd.inform.api.TPDOperation;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Connections are the device's "connection" objects; closing one removes it.
 */
public class UserConnectionLogicImpl implements UserConnectionLogic {

    /** The model of a connection; the view gives its own. */
    protected UserConnectionV1 wrap(URI baseUri, String sessionToken, TPDObject connection) throws BaseException {
        // The list form below calls this method for each object, so an override applies to lists
        // too.
        return new UserConnectionV1(connection);
    }

    private List<UserConnectionV1> wrap(URI baseUri, String sessionToken, List<TPDObject> connections)
            throws BaseException {
        List<UserConnectionV1> wrappers = new ArrayList<>();
        for (TPDObject connection : connections) {
            wrappers.add(wrap(baseUri, sessionToken, connection));
        }
        return wrappers;
    }

    @Override
    public List<UserConnectionV1> getConnectionWrappers(URI baseUri, String sessionToken) throws BaseException {
        return wrap(baseUri, sessionToken, SecurityUtils.getObjects(baseUri, sessionToken, "connection"));
    }

    @Override
    public List<UserConnectionV1> getConnectionWrappers(URI baseUri, String sessionToken, String systemWWN)
            throws BaseException {
        return wrap(baseUri, sessionToken, SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, "connection"));
    }

    @Override
    public UserConnectionV1 getConnectionWrapper(URI baseUri, String sessionToken, String connectionUID)
            throws BaseException {
        // Delegates with a null system WWN, leaving SecurityUtils.getObject to find the connection
        // by its UID.
        return getConnectionWrapper(baseUri, sessionToken, null, connectionUID);
    }

    @Override
    public UserConnectionV1 getConnectionWrapper(URI baseUri, String sessionToken, String systemWWN,
            String connectionUID) throws BaseException {
        return wrap(baseUri, sessionToken,
                SecurityUtils.getObject(baseUri, sessionToken, systemWWN, "connection", connectionUID));
    }

    @Override
    public ApplicationTaskResponse removeConnections(URI baseUri, String sessionToken, List<String> connectionUIDs)
            throws BaseException {
        List<TPDObject> connections = new ArrayList<>();
        for (String uid : connectionUIDs) {
            TPDObject connection = SecurityUtils.getObject(baseUri, sessionToken, null, "connection", uid);
            // The right is checked on the system that owns the connection, read from its parent
            // UID, because the request names no system; every check runs before the task, so one
            // refusal closes nothing.
            SecurityUtils.checkAuthorized(baseUri, sessionToken, connection.getParentUID(),
                    TPDOperation.USER_CONN_REMOVE);
            connections.add(connection);
        }
        return ApplicationTaskResponse.run(baseUri, "Close connections", task -> {
            for (TPDObject connection : connections) {
                // Connections are closed in request order, with a task message after each one; if
                // a removal throws, those before it stay closed.
                TPDDevice.remove(sessionToken, TPDOperation.USER_CONN_REMOVE, connection);
                task.addMessage("Connection " + connection.getName() + " closed");
            }
        });
    }
}
