package com.hp.tpd.security.uiview.v1.service;

import com.hp.tpd.security.uiview.logic.interfaces.OverviewLogic;
import com.hp.tpd.security.uiview.v1.model.overview.SystemDataV1;
import com.hp.tpd.security.uiview.v1.model.overview.SystemDetailsV1;
import com.hp.tpd.security.uiview.v1.model.overview.SystemNamesV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.web.annotations.RegisterService;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/viewservice/overview")
@RegisterService("securityoverviewviewservice")
public class OverviewRestV1 extends ServerResource {

    /**
     * Security overview view REST service
     * @throws LogicModuleNotFoundException 
     */
    public OverviewRestV1() throws LogicModuleNotFoundException {
    }

    /**
     * Each call resolves the module again from the request's X-API-Version header.
     */
    private OverviewLogic getLogicModule(String apiVer) throws BaseException {
        return getLogicModule(apiVer, OverviewLogic.class);
    }

    @GET
    @Path("/systems")
    @Produces("application/json;charset=UTF-8")
    /**
     * get method signature describing supported parameters
     * @param apiVer - supports X-API-Version header
     * @param securityToken - valid security token
     * @param selectedSystems - list of selected systems on the dashboard cube
     * @param uriInfo - has URI information
     * @return Systems Overview for a selected system
     * @throws BaseException
     */
    public Response getSystemsView(@HeaderParam("X-API-Version") final String apiVer,
            @HeaderParam("Authorization") final String securityToken,
            @QueryParam("selectedSystems") final String selectedSystems, @Context final UriInfo uriInfo)
            throws BaseException {
        // The version header picks the logic module before any data is fetched. The token and the
        // raw selectedSystems string are passed through unchanged, so parsing and validation
        // happen inside the logic module.
        final List<SystemDataV1> data =
                getLogicModule(apiVer).getSystemsView(uriInfo.getBaseUri(), securityToken, selectedSystems);

        // ChrpFilter reads its criteria from the request URI, so the query string narrows the list
        // after the logic module has built it.
        final FilterableViewCollection<SystemDataV1> collection =
                new FilterableViewCollection<SystemDataV1>(data, SystemDataV1.class)
                        .filter(new ChrpFilter(uriInfo));

        return buildResponse(collection, uriInfo);
    }

    @GET
    @Path("/systemnames")
    @Produces("application/json;charset=UTF-8")
    /**
     * get method signature describing supported parameters
     * @param apiVer - supports X-API-Version header
     * @param securityToken - valid security token
     * @param uriInfo - has URI information
     * @return names of the systems
     * @throws BaseException
     */
    public Response getSystemNames(@HeaderParam("X-API-Version") final String apiVer,
            @HeaderParam("Authorization") final String securityToken, @Context final UriInfo uriInfo)
            throws BaseException {


        // Unlike the systems view, the names result is a single object, so no collection filter is
        // applied.
        final SystemNamesV1 names = getLogicModule(apiVer)
                .getSystemNames(uriInfo.getBaseUri(), securityToken);

        // The representation is built with uriInfo and then only its object is returned. The
        // response body is whatever getObject yields, not the wrapper itself.
        final ObjectRepresentation<SystemNamesV1> representation =
                new ObjectRepresentation<SystemNamesV1>(names, uriInfo);
        return okResponse(representation.getObject());

    }


    @GET
    @Path("/systemdetails/{systemWWN}")
    @Produces("application/json;charset=UTF-8")
    public Response getSystemDetails(
            @HeaderParam("X-API-Version") final String apiVer,
            @HeaderParam("Authorization") final String securityToken,
            @PathParam("systemWWN") final String systemWWN, @Context final UriInfo uriInfo)
            throws BaseException {
        // details of the system identified by the WWN in the path

        final SystemDetailsV1 details =
                getLogicModule(apiVer).getSystemDetails(uriInfo.getBaseUri(), securityToken,
                        systemWWN);

        // Same pattern as the system names call: wrap with uriInfo, then return the unwrapped
        // object as a 200 response.
        final ObjectRepresentation<SystemDetailsV1> representation =
                new ObjectRepresentation<SystemDetailsV1>(details, uriInfo);
        return okResponse(representation.getObject());
    }

    /**
     * Delegates to the super method
     * @param resp response
     */
    @Override
    public Response fromResponse(Response resp) {
        // This only passes the call up to ServerResource. Changing behaviour here affects every
        // response this resource converts.
        return super.fromResponse(resp);
    }

}
