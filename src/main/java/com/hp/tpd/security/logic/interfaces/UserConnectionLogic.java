/*
 * Declares reads of user connections, for all systems, for one system or for one UID, plus one
 * call that removes several connections by UID and returns a task response.
 */
package com.hp.tpd.security.logic.interfaces;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.security.web.v1.model.connection.UserConnectionV1;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.List;

/**
 * User connections open on the systems that the session sees.
 */
public interface UserConnectionLogic {

    List<UserConnectionV1> getConnectionWrappers(URI baseUri, String sessionToken) throws BaseException;

    List<UserConnectionV1> getConnectionWrappers(URI baseUri, String sessionToken, String systemWWN)
            throws BaseException;

    /**
     * Overloads by parameter count: three arguments find a connection by UID alone, and four also
     * name the system.
     */
    UserConnectionV1 getConnectionWrapper(URI baseUri, String sessionToken, String connectionUID)
            throws BaseException;

    UserConnectionV1 getConnectionWrapper(URI baseUri, String sessionToken, String systemWWN, String connectionUID)
            throws BaseException;

    ApplicationTaskResponse removeConnections(URI baseUri, String sessionToken, List<String> connectionUIDs)
            throws BaseException;
}
