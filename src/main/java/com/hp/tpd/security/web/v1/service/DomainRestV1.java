/*
 * Exposes REST endpoints for reading, creating, editing and deleting storage domains. All data
 * work goes to a DomainLogic module, resolved on each request from the X-API-Version header. The
 * read endpoints reject a null or empty Authorization token before calling the logic module. They
 * then shape the results into collection or single-object responses, and the all-domains listing
 * also gets self links and metaservice link relations. A lookup by UID alone answers with a
 * redirect to the system-scoped single-domain path. Create, edit and delete pass the token and the
 * parsed JSON parameters straight to the logic module, and answer with an accepted response
 * carrying the started application task and its URI; bulk delete first turns a list UID into the
 * member domain UIDs.
 */
package com.hp.tpd.security.web.v1.service;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.foundation.intercomm.ListCommunicator;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.foundation.web.v1.model.lists.ListV1;
import com.hp.tpd.security.logic.interfaces.DomainLogic;
import com.hp.tpd.security.web.v1.model.domain.DomainCreateV1;
import com.hp.tpd.security.web.v1.model.domain.DomainEditV1;
import com.hp.tpd.security.web.v1.model.domain.DomainV1;
import com.hp.tpd.security.web.v1.model.domain.DomainsCreateV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableCollection;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * Mounted at /domainservice below the application path and tagged by RegisterService with the same
 * name; each RegisterLinkRelation below names a relation for a single endpoint.
 */
@Path("/domainservice")
@RegisterService("domainservice")
public class DomainRestV1 extends ServerResource {

    public DomainRestV1() throws LogicModuleNotFoundException {
    }

    /**
     * Typed shortcut over ServerResource.getLogicModule; every endpoint calls it anew, so the
     * X-API-Version header of that request picks the DomainLogic implementation.
     */
    private DomainLogic getLogicModule(String apiVersion) throws BaseException {
        return getLogicModule(apiVersion, DomainLogic.class);
    }

    @GET
    @Path("/domains")
    @Produces("application/json;charset=UTF-8")
    public Response getAll(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo) throws BaseException {
        //test for null
        if (sessionToken == null || sessionToken.isEmpty()) {
            // A missing or empty Authorization header ends the request here with 401 UNAUTHORIZED
            // and the message Invalid Session Token, and no logic call is made.
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        //get data from logic module
        List<DomainV1> wrappers = getLogicModule(apiVersion).getDomainWrappers(uriInfo.getBaseUri(), sessionToken);
        //get paged data
        FilterableCollection<DomainV1> collection = new FilterableCollection<>(wrappers, DomainV1.class).filter(new ChrpFilter(uriInfo));

        //add hyperlinks
        for (DomainV1 wrapper : collection.getMembers()) {
            // Only members left after ChrpFilter get a self link. The link points at the getSingle
            // endpoint and is filled with that domain's own system WWN and UID rather than values
            // from this request.
            String altPath = getRedirectString(uriInfo, this.getClass(), "getAll", "getSingle", wrapper.getSystemWWN(), wrapper.getUID());
            wrapper.addLink("self", altPath);
        }

        //add links for single system
        Response response = buildResponse(collection, uriInfo);
        // The entity from buildResponse must be a BaseHypermedia, or this cast throws
        // ClassCastException; links are added to that entity in place after the response is built.
        BaseHypermedia domains = (BaseHypermedia) response.getEntity();

        // Adds the security metaservice relations buildversion and availableversions to the
        // collection as a whole, not to its members.
        HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, domains);
        HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, domains);

        return response;
    }

    @GET
    @Path("/domains/{DomainUID}")
    @Produces("application/json;charset=UTF-8")
    public Response getSingleByUID(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("DomainUID") String domainUID, @Context UriInfo uriInfo) throws BaseException {
        //test for null
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        //get data from logic module
        DomainV1 domainWrapper = getLogicModule(apiVersion).getDomainWrapperByUID(uriInfo.getBaseUri(), sessionToken, domainUID);

        //redirect
        String redirect = getRedirectString(uriInfo, this.getClass(), "getSingleByUID", "getSingle", domainWrapper.getSystemWWN(), domainUID);
        // The domain is fetched only to learn its system WWN, because the canonical getSingle path
        // needs both the WWN and the UID; the client is sent to that path instead of getting the
        // domain body.
        return movedResponse(redirect);
    }

    @GET
    @Path("/systems/{SystemWWN}/domains")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("domains")
    public Response getSystemAll(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN, @Context UriInfo uriInfo) throws BaseException {
        //test for null
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        //get data from logic module
        List<DomainV1> wrappers = getLogicModule(apiVersion).getDomainWrappers(uriInfo.getBaseUri(), sessionToken, systemWWN);
        // Unlike getAll, this applies no ChrpFilter and adds no per-member self links; the domains
        // of the given system WWN go to the buildResponse overload that takes the element class.
        return buildResponse(wrappers, DomainV1.class, uriInfo);
    }

    @GET
    @Path("/systems/{SystemWWN}/domains/{DomainUID}")
    @Produces("application/json;charset=UTF-8")
    public Response getSingle(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN, @PathParam("DomainUID") String domainUID, @Context UriInfo uriInfo) throws BaseException {
        //test for null
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        //get data from logic module
        DomainV1 domainWrapper = getLogicModule(apiVersion).getDomainWrapper(uriInfo.getBaseUri(), sessionToken, systemWWN, domainUID);

        //return ok
        ObjectRepresentation<DomainV1> representation = new ObjectRepresentation<DomainV1>(domainWrapper, uriInfo);
        // The response body is what the ObjectRepresentation, built with the request UriInfo,
        // returns from getObject, not the bare wrapper.
        return okResponse(representation.getObject());
    }

    @POST
    @Path("/systems/{SystemWWN}/domains")
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("createdomain")
    public Response createDomain(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN,
                                 final JsonActionParameters<DomainCreateV1> parameters, @Context UriInfo uriInfo)
            throws BaseException {
        // The token goes to the logic module as received, even when null, together with the parsed
        // DomainCreateV1 parameters; the returned task response supplies both the body and the
        // task URI.
        ApplicationTaskResponse response = getLogicModule(apiVersion).createDomain(uriInfo.getBaseUri(), sessionToken, systemWWN, parameters);
        return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
    }

    @POST
    @Path("/domains")
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("createdomains")
    public Response createDomains(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
                                  final JsonActionParameters<DomainsCreateV1> parameters, @Context UriInfo uriInfo)
            throws BaseException {
        // Same accepted-task pattern as createDomain, but with no system WWN in the path; the
        // DomainsCreateV1 body carries all the input.
        ApplicationTaskResponse response = getLogicModule(apiVersion).createDomains(uriInfo.getBaseUri(), sessionToken, parameters);
        return acceptedResponse(response.getApplicationTask(), response.getTaskURI());

    }

    @PUT
    @Path("/systems/{SystemWWN}/domains/{DomainUID}")
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("editdomain")
    public Response editDomain(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
                               @PathParam("SystemWWN") String systemWWN, @PathParam("DomainUID") String domainUID, final JsonActionParameters<DomainEditV1> parameters, @Context UriInfo uriInfo)
            throws BaseException {
        // Both path values and the DomainEditV1 parameters go to editDomain; the answer is the
        // started task, not the edited domain.
        ApplicationTaskResponse response = getLogicModule(apiVersion).editDomain(uriInfo.getBaseUri(), sessionToken, systemWWN, domainUID, parameters);
        return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
    }

    @DELETE
    @Path("/systems/{SystemWWN}/domains/{DomainUID}")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("deletedomain")
    public Response deleteDomain(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("DomainUID") String domainUID,
                                 @PathParam("SystemWWN") String systemWWN, @Context UriInfo uriInfo) throws BaseException {
        // Wraps the single UID in a one-element list, so this endpoint and deleteDomains use the
        // same bulk deleteDomains logic call; the system WWN from the path is not passed on.
        List<String> uids = Arrays.asList(domainUID);
        if (uids == null || uids.isEmpty()) {
            return noContentResponse();
        } else {
            ApplicationTaskResponse response = getLogicModule(apiVersion).deleteDomains(uriInfo.getBaseUri(), sessionToken, uids);
            return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
        }

    }

    @DELETE
    @Path("/domains")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("deletedomains")
    public Response deleteDomains(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
                                  @QueryParam("listUID") String listUID, @Context UriInfo uriInfo) throws BaseException {
        // A null or empty listUID fails with a BaseException carrying status 400 and extended
        // error Security.0002 with argument listUID, before any list lookup or logic call.
        if (listUID == null || listUID.isEmpty()) {
            throw new BaseException("The URI is missing an expected query parameter: listUID", Response.Status.BAD_REQUEST.getStatusCode())
                    .setExtendedErrorMessage("Security.0002", "listUID");
        }
        // Example: a listUID naming a list whose members are d1 and d2 deletes both UIDs in one
        // task.
        List<String> ids = getDomainsFromList(uriInfo, listUID);

        ApplicationTaskResponse response = getLogicModule(apiVersion).deleteDomains(uriInfo.getBaseUri(), sessionToken, ids);
        return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
    }

    /**
     * Fetches the stored list through ListCommunicator using the full request URI. When no list
     * comes back, the result is an empty ArrayList, so deleteDomains is then called with no UIDs
     * instead of failing here.
     */
    private List<String> getDomainsFromList(UriInfo uriInfo, String listUID) throws BaseException {
        ListV1 list = ListCommunicator.getList(uriInfo.getRequestUri(), listUID);
        List<String> ids = new ArrayList<>();
        if (list != null) {
            ids = list.getMembers();
        }
        return ids;
    }
}
