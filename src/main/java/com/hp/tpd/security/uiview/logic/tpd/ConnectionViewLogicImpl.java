/*
 * Builds connection views on top of the inherited connection lookups, each view carrying the name
 * of the system its connection belongs to, and gathers the data for deleting several connections.
 * The overridden wrap turns a device connection into a ConnectionViewV1, and the lookup overrides
 * delegate to the superclass. The delete data walks every connection the session sees and marks
 * which ones the session's own user owns.
 */
package com.hp.tpd.security.uiview.logic.tpd;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.security.logic.tpd.UserConnectionLogicImpl;
import com.hp.tpd.security.uiview.logic.interfaces.ConnectionViewLogic;
import com.hp.tpd.security.uiview.v1.model.connection.ConnectionMultipleDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.connection.ConnectionMultipleDeleteInfoV1.ConnectionDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.connection.ConnectionViewV1;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDObject;

import java.net.URI;
import java.util.List;

/**
 * Connection views: each connection with its system's name; the delete dialog's data.
 */
public class ConnectionViewLogicImpl extends UserConnectionLogicImpl implements ConnectionViewLogic {

    @Override
    protected ConnectionViewV1 wrap(URI baseUri, String sessionToken, TPDObject connection) throws BaseException {
        return new ConnectionViewV1(connection,
                SecurityUtils.getSystemName(baseUri, sessionToken, connection.getParentUID()));
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List getConnectionWrappers(URI baseUri, String sessionToken) throws BaseException {
        return super.getConnectionWrappers(baseUri, sessionToken);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List getConnectionWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException {
        return super.getConnectionWrappers(baseUri, sessionToken, systemWWN);
    }

    @Override
    public ConnectionViewV1 getConnectionWrapper(URI baseUri, String sessionToken, String systemWWN,
            String connectionUID) throws BaseException {
        // The cast holds only while the superclass builds this result through wrap, which here
        // returns ConnectionViewV1.
        return (ConnectionViewV1) super.getConnectionWrapper(baseUri, sessionToken, systemWWN, connectionUID);
    }

    @Override
    public ConnectionMultipleDeleteInfoV1 getDialogDataForConnectionDelete(URI baseUri, String sessionToken,
            List<String> connectionUIDs) throws BaseException {
        // Read once, before the loop, so each connection's owner is compared with the same name.
        String userName = SessionCommunicator.getUserName(baseUri, sessionToken);
        ConnectionMultipleDeleteInfoV1 info = new ConnectionMultipleDeleteInfoV1();
        for (TPDObject connection : SecurityUtils.getObjects(baseUri, sessionToken, "connection")) {
            // Filters by the listed UIDs, so the result follows the order of getObjects, not the
            // order of the list; listed UIDs that match no connection are left out.
            if (connectionUIDs.contains(connection.getUID())) {
                String owner = (String) connection.getAttribute("userName");
                // The last flag is true only when the connection's userName equals the session's
                // user: owner "admin" seen by session user "admin" gives true, and seen by "ops"
                // gives false.
                info.getConnectionDeleteInfo().add(new ConnectionDeleteInfoV1(owner,
                        SecurityUtils.getSystemName(baseUri, sessionToken, connection.getParentUID()),
                        userName.equals(owner)));
            }
        }
        return info;
    }
}
