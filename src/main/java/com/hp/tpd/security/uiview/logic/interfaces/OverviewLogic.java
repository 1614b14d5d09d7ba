/*
 * Declares the security overview: per-system counts, the names of the systems the session sees,
 * and one system's details.
 */
package com.hp.tpd.security.uiview.logic.interfaces;

import com.hp.tpd.security.uiview.v1.model.overview.SystemDataV1;
import com.hp.tpd.security.uiview.v1.model.overview.SystemDetailsV1;
import com.hp.tpd.security.uiview.v1.model.overview.SystemNamesV1;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.List;

/**
 * Security overview data of the systems that the session sees.
 */
public interface OverviewLogic {

    /**
     * selectedSystems is a comma-separated list of system WWNs; null selects every system the
     * session sees.
     */
    List<SystemDataV1> getSystemsView(URI baseUri, String sessionToken, String selectedSystems)
            throws BaseException;

    SystemNamesV1 getSystemNames(URI baseUri, String sessionToken) throws BaseException;

    SystemDetailsV1 getSystemDetails(URI baseUri, String sessionToken, String systemWWN) throws BaseException;
}
