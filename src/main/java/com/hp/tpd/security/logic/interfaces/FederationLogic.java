/*
 * Declares the federation consistency operations: reading the items one system holds, comparing
 * the items of several systems, and syncing missing items from a source system to targets.
 * FederationLogicImpl checks its input and the session's rights before it starts a sync task, so a
 * sync either fails at once with a BaseException or returns a task response.
 */
package com.hp.tpd.security.logic.interfaces;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyResultV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.ItemsInArrayV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.SyncFederationV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.SyncOIUFederationV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.tpd.inform.api.internal.util.TPDFederationConsistencyUtil;

import java.net.URI;

/**
 * Consistency of the security items of the systems of a federation.
 */
public interface FederationLogic {

    ItemsInArrayV1 getItemsInArray(URI baseUri, String sessionToken, String systemWWN, URI requestPath)
            throws BaseException;

    /**
     * Returns the device utility's own ItemsInArray rather than a web model; FederationLogicImpl
     * refuses with 400 a system that is not of the given type.
     */
    TPDFederationConsistencyUtil.ItemsInArray getItemsInOIUArray(URI baseUri, String sessionToken, String systemWWN,
            URI requestPath, String oiuSystemType) throws BaseException;

    CheckFederationConsistencyResultV1 checkFederationConsistency(URI baseUri, String sessionToken,
            JsonActionParameters<CheckFederationConsistencyV1> parameters, URI requestPath) throws BaseException;

    ApplicationTaskResponse syncFederation(URI baseUri, String sessionToken,
            JsonActionParameters<SyncFederationV1> parameters, URI requestPath) throws BaseException;

    ApplicationTaskResponse syncOIUFederation(URI baseUri, String sessionToken,
            JsonActionParameters<SyncOIUFederationV1> parameters, URI requestPath) throws BaseException;
}
