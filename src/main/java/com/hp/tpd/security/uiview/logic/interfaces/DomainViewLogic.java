/*
 * Declares the view reads for domains: lists and single domains with capacities in a chosen
 * CapacityUnit, the data of the create, edit and delete dialogs, and a map index around one
 * domain.
 */
package com.hp.tpd.security.uiview.logic.interfaces;

import com.hp.tpd.foundation.map.DeviceMapIndex;
import com.hp.tpd.security.uiview.v1.model.domain.DomainCreateDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.domain.DomainEditDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.domain.DomainMultipleDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.domain.DomainViewV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;

import java.net.URI;
import java.util.List;

import javax.ws.rs.core.UriInfo;

/**
 * Domain views, the data of the domain dialogs and the domain map.
 */
public interface DomainViewLogic {

    List<DomainViewV1> getDomainViewWrappers(URI baseUri, String sessionToken, CapacityUnit capacityUnit)
            throws BaseException;

    DomainViewV1 getDomainViewWrapper(URI baseUri, String sessionToken, CapacityUnit capacityUnit, String systemWWN,
            String domainUID) throws BaseException;

    /**
     * Takes no system or domain, and returns a list for the create dialog.
     */
    List<DomainCreateDialogDataViewV1> getDialogDataForDomainCreate(URI baseUri, String sessionToken)
            throws BaseException;

    DomainEditDialogDataViewV1 getDialogDataForDomainEdit(URI baseUri, String sessionToken, String systemWWN,
            String domainUID) throws BaseException;

    /**
     * Takes only domain UIDs, with no system WWN, for the domains the delete dialog covers.
     */
    DomainMultipleDeleteInfoV1 getDialogDataForDomainsDelete(URI baseUri, String sessionToken,
            List<String> domainUIDs) throws BaseException;

    /**
     * Unlike the other methods it takes the request's UriInfo instead of a base URI; childLimit is
     * an Integer, so callers may pass null.
     */
    DeviceMapIndex getDomainMapIndex(UriInfo uriInfo, String sessionToken, String systemWWN, String domainUID,
            Integer childLimit, CapacityUnit capacityUnit) throws BaseException;
}
