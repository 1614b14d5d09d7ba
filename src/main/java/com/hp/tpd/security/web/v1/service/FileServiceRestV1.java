/*
 * Serves file-service groups and users as a JSON REST API, handing each request to a
 * FileServiceLogic module chosen by the X-API-Version header. The group and user halves mirror
 * each other. The read handlers return 401 when the Authorization header is null or empty, before
 * any logic call. The create, delete and modify handlers pass the token on without that check. The
 * flat collections are filtered and given self links that point at the system-scoped single-item
 * route, and the UID-only lookups answer with a redirect to that same route.
 */
package com.hp.tpd.security.web.v1.service;

import com.hp.tpd.automation.intercomm.SingleTaskResponse;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.security.logic.interfaces.FileServiceLogic;
import com.hp.tpd.security.web.v1.model.fileservice.FsGroupCreateV1;
import com.hp.tpd.security.web.v1.model.fileservice.FsGroupV1;
import com.hp.tpd.security.web.v1.model.fileservice.FsUserCreateV1;
import com.hp.tpd.security.web.v1.model.fileservice.FsUserV1;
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
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * Every route below sits under this prefix; for example, the system-scoped user list is
 * /fileservice/systems/{SystemWWN}/fsusers.
 */
@Path("/fileservice")
@RegisterService(value = "fileservices")
public class FileServiceRestV1 extends ServerResource {

    /**
     * Only delegates to ServerResource; no logic module is held in a field, because each handler
     * resolves its own module from the request's version header.
     */
    public FileServiceRestV1() throws LogicModuleNotFoundException {
        super();
    }

    /**
     * The header value goes through unchanged, including null when the client sent no
     * X-API-Version, so the module is chosen per request rather than per instance.
     */
    private FileServiceLogic getLogicModule(String apiVersion) throws BaseException {
        return getLogicModule(apiVersion, FileServiceLogic.class);
    }

    /**************************************
     * FsGroups *
     **************************************/

    @Path("/fsgroups")
    @GET
    @Produces("application/json;charset=UTF-8")
    public Response getAllGroups(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                 @Context final UriInfo uriInfo) throws BaseException {

        // Only null and the empty string are rejected; a token made only of spaces passes this
        // check and reaches the logic module.
        if ((sessionToken == null) || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // The two-argument overload takes no system WWN, so this list spans every system the logic
        // module returns for the session.
        final List<FsGroupV1> wrappers = getLogicModule(apiVersion).getFsGroupWrappers(uriInfo.getBaseUri(), sessionToken);

        // Filtering comes before the link loop, so only members that survive the ChrpFilter built
        // from this request's query receive self links.
        final FilterableCollection<FsGroupV1> collection = new FilterableCollection<>(wrappers, FsGroupV1.class).filter(new ChrpFilter(uriInfo));

        for (final FsGroupV1 wrapper : collection.getMembers()) {
            // Passes this handler's name, getSingleGroup as the target, and the member's WWN and
            // UID, the two values getSingleGroup's route needs; a group with WWN W and UID U
            // therefore links under /systems/W/fsgroups/U rather than the flat path.
            final String altPath =
                    getRedirectString(uriInfo, this.getClass(), "getAllGroups", "getSingleGroup", wrapper.getSystemWWN(), wrapper.getUID());
            wrapper.addLink("self", altPath);
        }

        // The cast assumes buildResponse puts a BaseHypermedia entity on the response; the two
        // metaservice link relations are then added to that entity before the response is
        // returned.
        final Response resp = buildResponse(collection, uriInfo);
        final BaseHypermedia groups = (BaseHypermedia) resp.getEntity();
        HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, groups);
        HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, groups);
        return resp;
    }


    @Path("/fsgroups/{fsGroupUID}")
    @GET
    @Produces("application/json;charset=UTF-8")
    public Response getSingleGroupByUID(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                        @PathParam("fsGroupUID") final String groupUID, @Context final UriInfo uriInfo) throws BaseException {

        if ((sessionToken == null) || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // This lookup only serves to learn which system owns the UID, because the canonical group
        // resource lives under a system path.
        final FsGroupV1 group = getLogicModule(apiVersion).getFsGroupWrapperByUID(uriInfo.getBaseUri(), sessionToken, groupUID);
        // The redirect target is the getSingleGroup route filled with the group's WWN and the UID
        // from the path, so a client following it lands on the system-scoped representation.
        final String redirect =
                getRedirectString(uriInfo, this.getClass(), "getSingleGroupByUID", "getSingleGroup", group.getSystemWWN(), groupUID);
        return movedResponse(redirect);
    }


    @Path("/systems/{SystemWWN}/fsgroups")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("fsgroups")
    public Response getAllGroupsBySystem(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                         @PathParam("SystemWWN") final String systemWWN, @Context final UriInfo uriInfo) throws BaseException {

        if ((sessionToken == null) || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Unlike getAllGroups, this system-scoped list passes through the three-argument
        // buildResponse with no ChrpFilter, no per-member self links and no metaservice links.
        final List<FsGroupV1> wrappers = getLogicModule(apiVersion).getFsGroupWrappers(uriInfo.getBaseUri(), sessionToken, systemWWN);
        return buildResponse(wrappers, FsGroupV1.class, uriInfo);
    }


    @Path("/systems/{SystemWWN}/fsgroups/{fsGroupUID}")
    @GET
    @Produces("application/json;charset=UTF-8")
    public Response getSingleGroup(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                   @PathParam("SystemWWN") final String systemWWN, @PathParam("fsGroupUID") final String groupUID,
                                   @Context final UriInfo uriInfo) throws BaseException {

        if ((sessionToken == null) || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final FsGroupV1 group = getLogicModule(apiVersion).getFsGroupWrapper(uriInfo.getBaseUri(), sessionToken, systemWWN, groupUID);
        // The group is wrapped with the request's UriInfo, and only the wrapped object, not the
        // wrapper, is sent in the 200 response.
        final ObjectRepresentation<FsGroupV1> representation = new ObjectRepresentation<>(group, uriInfo);

        return okResponse(representation.getObject());
    }


    @Path("/systems/{SystemWWN}/fsgroups")
    @POST
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response createFsGroup(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                  final JsonActionParameters<FsGroupCreateV1> parameters, @PathParam("SystemWWN") final String systemWWN,
                                  @Context final UriInfo uriInfo) throws BaseException {

        // No session-token check precedes this call, so a missing or empty token goes to the logic
        // module as it is; the request's absolute path is passed along for building the new
        // resource's location.
        final Object response =
                getLogicModule(apiVersion).createFsGroup(uriInfo.getBaseUri(), sessionToken, systemWWN, parameters, uriInfo.getAbsolutePath());
        // The logic module can answer in two shapes: the finished group, returned as created at
        // the request path plus its UID, or a task the caller must follow.
        if (response instanceof FsGroupV1) {
            return createdResponse((FsGroupV1) response, uriInfo.getAbsolutePath().toString(), ((FsGroupV1) response).getUID());
        }
        else {
            // Any result that is neither FsGroupV1 nor SingleTaskResponse makes this cast throw
            // ClassCastException.
            final SingleTaskResponse taskResponse = (SingleTaskResponse) response;

            // For a task result, the created response carries the task and its URI instead of a
            // group location.
            return createdResponse(taskResponse.getTask(), taskResponse.getTaskURI());
        }
    }


    @Path("/systems/{SystemWWN}/fsgroups/{fsGroupUID}")
    @DELETE
    @Produces("application/json;charset=UTF-8")
    public Response removeFsGroup(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                  @PathParam("fsGroupUID") final String fsGroupUID, @PathParam("SystemWWN") final String systemWWN,
                                  @Context final UriInfo uriInfo) throws BaseException {

        // The 204 is sent only when removeFsGroup returns normally; anything it throws propagates
        // out of this handler.
        getLogicModule(apiVersion).removeFsGroup(uriInfo.getBaseUri(), sessionToken, systemWWN, fsGroupUID);
        return noContentResponse();
    }


    @Path("/systems/{SystemWWN}/fsgroups/{fsGroupUID}")
    @PUT
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response modifyFsGroup(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                  final JsonActionParameters<FsGroupCreateV1> parameters, @PathParam("fsGroupUID") final String fsGroupUID,
                                  @PathParam("SystemWWN") final String systemWWN, @Context final UriInfo uriInfo) throws BaseException {

        // Unlike createFsGroup, there is no task branch here: the result is always cast to
        // FsGroupV1, and the 200 response carries the request's absolute path.
        final Object response =
                getLogicModule(apiVersion).modifyFsGroup(uriInfo.getBaseUri(), sessionToken, systemWWN, fsGroupUID, parameters, uriInfo.getAbsolutePath());
        return okResponse(uriInfo.getAbsolutePath().toString(), (FsGroupV1) response);
    }


    /**************************************
     * FsUsers *
     **************************************/

    @Path("/fsusers")
    @GET
    @Produces("application/json;charset=UTF-8")
    public Response getAllUsers(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                @Context final UriInfo uriInfo) throws BaseException {

        // Same token rule as the group handlers: null or empty gives 401 before the logic module
        // is resolved.
        if ((sessionToken == null) || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Users from all systems are fetched, then narrowed by the query-driven ChrpFilter on the
        // next line.
        final List<FsUserV1> wrappers = getLogicModule(apiVersion).getFsUserWrappers(uriInfo.getBaseUri(), sessionToken);

        final FilterableCollection<FsUserV1> collection = new FilterableCollection<>(wrappers, FsUserV1.class).filter(new ChrpFilter(uriInfo));

        // Each remaining user gets a self link to the getSingleUser route built from its own WWN
        // and UID, so every link points at the system-scoped URI.
        for (final FsUserV1 wrapper : collection.getMembers()) {
            final String altPath =
                    getRedirectString(uriInfo, this.getClass(), "getAllUsers", "getSingleUser", wrapper.getSystemWWN(), wrapper.getUID());
            wrapper.addLink("self", altPath);
        }

        final Response resp = buildResponse(collection, uriInfo);

        // The entity is assumed to be BaseHypermedia; the buildversion and availableversions
        // relations are added to it before returning.
        final BaseHypermedia users = (BaseHypermedia) resp.getEntity();
        HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, users);
        HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, users);
        return resp;
    }


    @Path("/fsusers/{fsUserUID}")
    @GET
    @Produces("application/json;charset=UTF-8")
    public Response getSingleUserByUID(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                       @PathParam("fsUserUID") final String userUID, @Context final UriInfo uriInfo) throws BaseException {

        if ((sessionToken == null) || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // The fetched user supplies only its system WWN; the UID in the redirect is the one from
        // the request path, not from the returned object.
        final FsUserV1 user = getLogicModule(apiVersion).getFsUserWrapperByUID(uriInfo.getBaseUri(), sessionToken, userUID);
        final String redirect = getRedirectString(uriInfo, this.getClass(), "getSingleUserByUID", "getSingleUser", user.getSystemWWN(), userUID);
        return movedResponse(redirect);
    }


    @Path("/systems/{SystemWWN}/fsusers")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("fsusers")
    public Response getAllUsersBySystem(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                        @PathParam("SystemWWN") final String systemWWN, @Context final UriInfo uriInfo) throws BaseException {

        if ((sessionToken == null) || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // The system WWN from the path narrows the query, and the response is built without
        // filtering or extra links, as in getAllUsersBySystem's group counterpart.
        final List<FsUserV1> wrappers = getLogicModule(apiVersion).getFsUserWrappers(uriInfo.getBaseUri(), sessionToken, systemWWN);
        return buildResponse(wrappers, FsUserV1.class, uriInfo);
    }


    @Path("/systems/{SystemWWN}/fsusers/{fsUserUID}")
    @GET
    @Produces("application/json;charset=UTF-8")
    public Response getSingleUser(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                  @PathParam("SystemWWN") final String systemWWN, @PathParam("fsUserUID") final String userUID,
                                  @Context final UriInfo uriInfo) throws BaseException {

        if ((sessionToken == null) || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final FsUserV1 user = getLogicModule(apiVersion).getFsUserWrapper(uriInfo.getBaseUri(), sessionToken, systemWWN, userUID);
        // As with getSingleGroup, only the object inside the representation is returned in the 200
        // response.
        final ObjectRepresentation<FsUserV1> representation = new ObjectRepresentation<>(user, uriInfo);
        return okResponse(representation.getObject());

    }


    @Path("/systems/{SystemWWN}/fsusers")
    @POST
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response createFsUser(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                 final JsonActionParameters<FsUserCreateV1> parameters, @PathParam("SystemWWN") final String systemWWN,
                                 @Context final UriInfo uriInfo) throws BaseException {

        // No token check precedes this call; the logic module decides whether the user is created
        // at once or through a task.
        final Object response =
                getLogicModule(apiVersion).createFsUser(uriInfo.getBaseUri(), sessionToken, systemWWN, parameters, uriInfo.getAbsolutePath());
        // A direct FsUserV1 result is reported as created at the request path plus the new UID;
        // anything else is treated as a SingleTaskResponse and fails the cast if it is not one.
        if (response instanceof FsUserV1) {
            return createdResponse((FsUserV1) response, uriInfo.getAbsolutePath().toString(), ((FsUserV1) response).getUID());
        }
        else {
            final SingleTaskResponse taskResponse = (SingleTaskResponse) response;
            return createdResponse(taskResponse.getTask(), taskResponse.getTaskURI());
        }
    }


    @Path("/systems/{SystemWWN}/fsusers/{fsUserUID}")
    @DELETE
    @Produces("application/json;charset=UTF-8")
    public Response removeFsUser(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                 @PathParam("fsUserUID") final String fsUserUID, @PathParam("SystemWWN") final String systemWWN,
                                 @Context final UriInfo uriInfo) throws BaseException {

        // The 204 depends only on removeFsUser returning without throwing; no body is sent.
        getLogicModule(apiVersion).removeFsUser(uriInfo.getBaseUri(), sessionToken, systemWWN, fsUserUID);
        return noContentResponse();
    }


    @Path("/systems/{SystemWWN}/fsusers/{fsUserUID}")
    @PUT
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response modifyFsUser(@HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                 final JsonActionParameters<FsUserCreateV1> parameters, @PathParam("fsUserUID") final String fsUserUID,
                                 @PathParam("SystemWWN") final String systemWWN, @Context final UriInfo uriInfo) throws BaseException {

        // The modify result is always cast to FsUserV1, so a task-style result from the logic
        // module would throw ClassCastException here instead of being returned.
        final Object response =
                getLogicModule(apiVersion).modifyFsUser(uriInfo.getBaseUri(), sessionToken, systemWWN, fsUserUID, parameters, uriInfo.getAbsolutePath());
        return okResponse(uriInfo.getAbsolutePath().toString(), (FsUserV1) response);

    }


}
