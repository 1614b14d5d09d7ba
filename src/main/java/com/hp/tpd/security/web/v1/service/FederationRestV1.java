/*
 * Exposes federation endpoints that list the items held on a storage system, check federation
 * consistency and start synchronization. Each endpoint hands the work to a FederationLogic module
 * chosen from the X-API-Version header, and each first rejects a null or empty Authorization token
 * with 401 UNAUTHORIZED before any logic call. Every logic call receives the base URI, the token
 * and the request's absolute path along with its own inputs. The item listings and the consistency
 * check answer with an ok response holding the result. Both sync calls start a task and answer
 * with an accepted response carrying the task and its URI.
 */
package com.hp.tpd.security.web.v1.service;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.security.logic.interfaces.FederationLogic;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyResultV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.ItemsInArrayV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.SyncFederationV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.SyncOIUFederationV1;
import com.hp.tpd.security.web.v1.wrappers.federation.consistency.ItemsInArrayWrapperV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.tpd.inform.api.internal.util.TPDFederationConsistencyUtil;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * Mounted at /fmsecurityservice. The two item-listing paths share the itemsinarray prefix: one
 * segment after it is taken as a system WWN, two segments as an OIU system type followed by a WWN.
 */
@Path("/fmsecurityservice")
@RegisterService("fmsecurityservice")
public class FederationRestV1 extends ServerResource {

    public FederationRestV1() throws LogicModuleNotFoundException {
    }

    /**
     * Resolved on every call, so the X-API-Version header of that request selects the
     * FederationLogic implementation.
     */
    private FederationLogic getLogicModule(String apiVersion) throws BaseException {
        return getLogicModule(apiVersion, FederationLogic.class);
    }

    @GET
    @Path("/itemsinarray/{SystemWWN}")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("itemsinarray")
    public Response getItemsToBeCopied(@HeaderParam("X-API-Version") String apiVersion,
                                       @HeaderParam("Authorization") String sessionToken,
                                       @PathParam("SystemWWN") String systemWWN,
                                       @Context UriInfo uriInfo) throws BaseException {
        //test for null
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // The absolute request path goes in with the WWN, and the ItemsInArrayV1 result is sent as
        // it is, without the wrapping used by the OIU variant below.
        ItemsInArrayV1 items = getLogicModule(apiVersion).getItemsInArray(uriInfo.getBaseUri(), sessionToken, systemWWN, uriInfo.getAbsolutePath());
        return okResponse(items);
    }

    @POST
    @Path("/checkfederationconsistency")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("checkfederationconsistency")
    public Response checkFederationConsistency(@HeaderParam("X-API-Version") String apiVersion,
                                               @HeaderParam("Authorization") String sessionToken,
                                               final JsonActionParameters<CheckFederationConsistencyV1> parameters,
                                               @Context UriInfo uriInfo) throws BaseException {

        // test for null
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Synchronous: the consistency result is produced within this request and returned in the
        // body, whereas the sync endpoints return only a task.
        CheckFederationConsistencyResultV1 checkConsistencyResult = getLogicModule(apiVersion).checkFederationConsistency(uriInfo.getBaseUri(), sessionToken, parameters, uriInfo.getAbsolutePath());

        return okResponse(checkConsistencyResult);
    }

    @POST
    @Path("/syncfederation")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("syncfederation")
    public Response syncFederation(@HeaderParam("X-API-Version") String apiVersion,
                                   @HeaderParam("Authorization") String sessionToken,
                                   final JsonActionParameters<SyncFederationV1> parameters,
                                   @Context UriInfo uriInfo) throws BaseException {

        //test for null
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Starts a federation sync from the SyncFederationV1 parameters; the client gets the
        // application task and its task URI to follow the work, not its outcome.
        ApplicationTaskResponse response = getLogicModule(apiVersion).syncFederation(uriInfo.getBaseUri(), sessionToken, parameters, uriInfo.getAbsolutePath());

        return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
    }

    @POST
    @Path("/syncoiufederation")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("syncoiufederation")
    public Response syncOIUFederation(@HeaderParam("X-API-Version") String apiVersion,
                                      @HeaderParam("Authorization") String sessionToken,
                                      final JsonActionParameters<SyncOIUFederationV1> parameters,
                                      @Context UriInfo uriInfo) throws BaseException {

        //test for null
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Same task-based flow as syncFederation, but with SyncOIUFederationV1 parameters passed
        // to syncOIUFederation.
        ApplicationTaskResponse response = getLogicModule(apiVersion).syncOIUFederation(uriInfo.getBaseUri(), sessionToken, parameters, uriInfo.getAbsolutePath());

        return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
    }

    /**
     * Returns the items in the array of the given OIU system type.
     *
     * @param oiuSystemType the OIU system type from the path
     */
    @GET
    @Path("/itemsinarray/{OIUSystemType}/{SystemWWN}")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("itemsinarray")
    public Response getOIUItemsToBeCopied(@HeaderParam("X-API-Version") String apiVersion,
                                          @HeaderParam("Authorization") String sessionToken,
                                          @PathParam("OIUSystemType") String oiuSystemType,
                                          @PathParam("SystemWWN") String systemWWN,
                                          @Context UriInfo uriInfo) throws BaseException {
        //test for null
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // The argument order differs from getItemsInArray: the OIU system type from the path comes
        // last, after the absolute path.
        TPDFederationConsistencyUtil.ItemsInArray items = getLogicModule(apiVersion).getItemsInOIUArray(uriInfo.getBaseUri(), sessionToken, systemWWN, uriInfo.getAbsolutePath(), oiuSystemType);

        // The logic module returns the TPDFederationConsistencyUtil.ItemsInArray type, so it is
        // wrapped in ItemsInArrayWrapperV1 to form the response body.
        ItemsInArrayWrapperV1 itemsInArrayWrapperV1 = new ItemsInArrayWrapperV1(items);

        return okResponse(itemsInArrayWrapperV1);
    }

}
