/*
 * Declares the view reads for user connections, across all systems, on one system, or a single
 * one, plus the data that the delete dialog needs for a set of connection UIDs.
 */
package com.hp.tpd.security.uiview.logic.interfaces;

import com.hp.tpd.security.uiview.v1.model.connection.ConnectionMultipleDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.connection.ConnectionViewV1;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.List;

/**
 * Connection views and the data of the connection delete dialog.
 */
public interface ConnectionViewLogic {

    List<ConnectionViewV1> getConnectionWrappers(URI baseUri, String sessionToken) throws BaseException;

    List<ConnectionViewV1> getConnectionWrappers(URI baseUri, String sessionToken, String systemWWN)
            throws BaseException;

    ConnectionViewV1 getConnectionWrapper(URI baseUri, String sessionToken, String systemWWN, String connectionUID)
            throws BaseException;

    /**
     * Takes only connection UIDs, with no system WWN, for the connections the dialog is about to
     * delete.
     */
    ConnectionMultipleDeleteInfoV1 getDialogDataForConnectionDelete(URI baseUri, String sessionToken,
            List<String> connectionUIDs) throws BaseException;
}
