package com.hp.tpd.security.web.v1.service;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.security.logic.interfaces.UserConnectionLogic;
import com.hp.tpd.security.web.v1.model.connection.UserConnectionV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableCollection;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.tpd.inform.api.TPDOperation;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * REST resource for user connections to ARs, mounted under "/connectionservice". Every endpoint
 * rejects a null or empty Authorization header with 401 before it reaches the logic module.
 */
@Path("/connectionservice")
@RegisterService("connectionservice")
public class UserConnectionRestV1 extends ServerResource
{
   public UserConnectionRestV1() throws LogicModuleNotFoundException
   {
      super();
   }

   /**
    * Resolves the UserConnectionLogic implementation for the version in the X-API-Version header;
    * each endpoint calls this per request rather than caching one module.
    */
   private UserConnectionLogic getLogicModule(final String apiVersion) throws BaseException
   {
      return getLogicModule(apiVersion, UserConnectionLogic.class);
   }

   @Override
   protected Class<?> getLinkClass()
   {
      return UserConnectionRestV1.class;
   }

   @Override
   protected String getLinkClassName()
   {
      return "connectionservice";
   }

   /**
    * Applies the request's CHRP filter to the wrappers first and only then adds links, so links
    * are built only for members that survive the filter. An empty list yields an empty collection
    * and no link work.
    */
   protected FilterableCollection<UserConnectionV1> getFilterableCollection(final List<UserConnectionV1> wrappers, final UriInfo uriInfo)
         throws BaseException
   {
      final FilterableCollection<UserConnectionV1> collection =
            new FilterableCollection<UserConnectionV1>(wrappers, UserConnectionV1.class).filter(new ChrpFilter(uriInfo));

      for (final UserConnectionV1 wrapper : collection.getMembers())
      {
         addConnectionLinks(wrapper, uriInfo);
      }
      return collection;
   }

   /**
    * Adds "self" and "deleteconnection" links to one connection. The array order is system WWN
    * then UID, matching the {SystemWWN}/{ConnectionUID} order in the paths of getSystemConnection
    * and removeConnection.
    */
   protected void addConnectionLinks(final UserConnectionV1 wrapper, final UriInfo info) throws BaseException
   {
      // Resolves through the "connection" relation, so the self link always points at the
      // per-system path even when the connection was listed from /connections.
      HypermediaUtil.addLinkRelation("self", "security", getLinkClassName(), "connection", "", info, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());
      HypermediaUtil.addLinkRelationWithMethod("deleteconnection", "security", getLinkClassName(), "deleteconnection", "DELETE", "", info, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());
   }

   /**
    * List Connections.
    *
    * <p>
    * This method returns a list of all connections to ARs.</p>
    *
    * @param apiVersion {@link String} containing the API version to use for this call.
    * @param sessionToken {@link String} containing the Auth token to use for this call.
    * @param uriInfo {@link UriInfo} containing the parameters sent in on the request.  This parameters are used to
    *           create and filter the returned response.
    * @return {@link Response} This object contains the response to this rest call.
    * @throws BaseException Thrown when the call fails for some reason.
    */
   @Path("/connections")
   @GET
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("allconnections")
   public Response getUserConnections(
                                      @HeaderParam("X-API-Version") final String apiVersion,
                                      @HeaderParam("Authorization") final String sessionToken,
                                      @Context final UriInfo uriInfo) throws BaseException
   {
      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      // The base URI and session token are passed on so the logic module can act with the caller's
      // own session.
      final List<UserConnectionV1> wrappers = getLogicModule(apiVersion).getConnectionWrappers(uriInfo.getBaseUri(), sessionToken);
      final FilterableCollection<UserConnectionV1> collection = getFilterableCollection(wrappers, uriInfo);

      final Response resp = buildResponse(collection, uriInfo);
      // The cast assumes buildResponse puts a BaseHypermedia entity in the response; the
      // collection-level links below are added to that same object, so they appear in the returned
      // body.
      final BaseHypermedia connections = (BaseHypermedia) resp.getEntity();
      HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, connections);
      HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, connections);

      // The bulk delete link is offered only if the session may remove connections on the domain
      // named by this string constant. Individual "deleteconnection" links are still added to
      // every member regardless of this check.
      if (SessionCommunicator.isOperationAuthorizedOnDomain(uriInfo.getBaseUri(), sessionToken, "DOMAIN_###_NONE", TPDOperation.USER_CONN_REMOVE))
      {
         // The "list" relation targets "deleteconnections", which is the DELETE on /connections
         // taking a ";uids=" matrix parameter.
         HypermediaUtil.addLinkRelationWithMethod("list", "security", getLinkClassName(), "deleteconnections", "DELETE", "", uriInfo, connections);
      }

      return resp;
   }

   /**
    * Get the connection with the specified UID.
    *
    * @param apiVersion {@link String} containing the API version to use for this call.
    * @param sessionToken {@link String} containing the Auth token for this call.
    * @param connectionUID {@link String} containing the UUID of the connection
    * @param uriInfo {@link UriInfo} containing the original Uri and its information.
    * @return {@link Response} This object contains the data that would be returned for this connection.
    * @throws BaseException thrown when the call fails for some reason.
    */
   @Path("/connections/{ConnectionUID}")
   @GET
   @Produces("application/json;charset=UTF-8")
   public Response getUserConnection(
                                     @HeaderParam("X-API-Version") final String apiVersion,
                                     @HeaderParam("Authorization") final String sessionToken,
                                     @PathParam("ConnectionUID") final String connectionUID,
                                     @Context final UriInfo uriInfo) throws BaseException
   {
      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      // The wrapper is looked up only to learn its system WWN; its data is not returned here.
      final UserConnectionV1 wrapper = getLogicModule(apiVersion).getConnectionWrapper(uriInfo.getBaseUri(), sessionToken, connectionUID);
      // Redirects to the canonical getSystemConnection path built from the looked-up WWN and the
      // UID as given in the request.
      final String redirect = getRedirectString(uriInfo, getLinkClass(), "getUserConnection", "getSystemConnection", wrapper.getSystemWWN(), connectionUID);
      return movedResponse(redirect);
   }

   /**
    * List All Connections on an AR.
    *
    * <p>
    * This method returns a list of all connections to  the specified ARs.
    * </p>
    *
    * @param apiVersion {@link String} containing the API version to use for this call.
    * @param sessionToken {@link String} containing the Auth token to use for this call.
    * @param systemWWN {@link String} containing the systemWWN of the AR.
    * @param uriInfo {@link UriInfo} containing the parameters sent in on the request.  This parameters are used to
    *           create and filter the returned response.
    * @return {@link Response} This object contains the response to this rest call.
    * @throws BaseException Thrown when the call fails for some reason.
    */
   @Path("/systems/{SystemWWN}/connections")
   @GET
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("connections")
   public Response getSystemConnections(
                                        @HeaderParam("X-API-Version") final String apiVersion, @HeaderParam("Authorization") final String sessionToken,
                                        @PathParam("SystemWWN") final String systemWWN,
                                        @Context final UriInfo uriInfo) throws BaseException
   {
      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      // Same as getUserConnections but limited to one system, and without the metaservice or
      // bulk-delete links on the collection.
      final List<UserConnectionV1> wrappers = getLogicModule(apiVersion).getConnectionWrappers(uriInfo.getBaseUri(), sessionToken, systemWWN);
      final FilterableCollection<UserConnectionV1> collection = getFilterableCollection(wrappers, uriInfo);

      return buildResponse(collection, uriInfo);
   }

   /**
    * Get the connection with the specified UID on the specified AR.
    *
    * @param apiVersion {@link String} containing the API version to use for this call.
    * @param sessionToken {@link String} containing the Auth token for this call.
    * @param systemWWN {@link String} containing the WWN of the system that has the connection.
    * @param connectionUID {@link String} containing the UUID of the connection
    * @param uriInfo {@link UriInfo} containing the original Uri and its information.
    * @return {@link Response} This object contains the data that would be returned for this connection.
    * @throws BaseException thrown when the call fails for some reason.
    */
   @Path("/systems/{SystemWWN}/connections/{ConnectionUID}")
   @GET
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("connection")
   public Response getSystemConnection(
                                       @HeaderParam("X-API-Version") final String apiVersion,
                                       @HeaderParam("Authorization") final String sessionToken,
                                       @PathParam("SystemWWN") final String systemWWN,
                                       @PathParam("ConnectionUID") final String connectionUID,
                                       @Context final UriInfo uriInfo)
         throws BaseException
   {
      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      final UserConnectionV1 wrapper = getLogicModule(apiVersion).getConnectionWrapper(uriInfo.getBaseUri(), sessionToken, systemWWN, connectionUID);
      // Links are added before wrapping, so the returned representation carries "self" and
      // "deleteconnection".
      addConnectionLinks(wrapper, uriInfo);
      final ObjectRepresentation<UserConnectionV1> representation = new ObjectRepresentation<UserConnectionV1>(wrapper, uriInfo);
      return okResponse(representation.getObject());
   }

   /**
    * Remove Connection on an AR.
    *
    * <p>
    * This method removes a connection on an AR.
    * </p>
    *
    * @param apiVersion {@link String} containing the API version to use for this call.
    * @param sessionToken {@link String} containing the Auth token to use for this call.
    * @param connectionUID {@link String} containing the UID of the connection to remove.
    * @param systemWWN {@link String} containing the WWN of the AR with the connection.
    * @param uriInfo {@link UriInfo} containing the details of the request.
    * @return {@link Response} This object contains the response to this rest call.
    * @throws BaseException Thrown when the call fails for some reason.
    */
   @Path("/systems/{SystemWWN}/connections/{ConnectionUID}")
   @DELETE
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("deleteconnection")
   public Response removeConnection(
                                    @HeaderParam("X-API-Version") final String apiVersion,
                                    @HeaderParam("Authorization") final String sessionToken,
                                    @PathParam("ConnectionUID") final String connectionUID,
                                    @PathParam("SystemWWN") final String systemWWN,
                                    @Context final UriInfo uriInfo) throws BaseException
   {
      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      // Wraps the single UID in a one-element list so the same bulk removeConnections call serves
      // both delete endpoints. systemWWN is not passed on, so removal is keyed by UID alone.
      final List<String> idsList = Arrays.asList(connectionUID);

      final ApplicationTaskResponse response = getLogicModule(apiVersion).removeConnections(uriInfo.getBaseUri(), sessionToken, idsList);

      // Removal is asynchronous: the reply is 202 with the task and its URI, not the outcome of
      // the removal.
      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   /**
    * Remove Connection(s) on an AR.
    *
    * <p>
    * This method removes connections on an AR.
    * </p>
    *
    * @param apiVersion {@link String} containing the API version to use for this call.
    * @param sessionToken {@link String} containing the Auth token to use for this call.
    * @param connectionUIDs {@link String} containing the UIDs of the connections to remove.
    * @param uriInfo {@link UriInfo} containing the details of the request.
    * @return {@link Response} This object contains the response to this rest call.
    * @throws BaseException Thrown when the call fails for some reason.
    */
   @Path("/connections")
   @DELETE
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("deleteconnections")
   public Response removeConnections(
                                     @HeaderParam("X-API-Version") final String apiVersion,
                                     @HeaderParam("Authorization") final String sessionToken,
                                     @MatrixParam("uids") final String connectionUIDs,
                                     @Context final UriInfo uriInfo)
         throws BaseException
   {
      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      // A missing, empty or whitespace-only uids parameter is rejected with 400 before any logic
      // call.
      if ((connectionUIDs == null) || connectionUIDs.trim().isEmpty())
         throw new BaseException("Matrix parameter uids not specified").setExtendedErrorMessage("Security.0002", "uids").setHttpStatusCode(Response.Status.BAD_REQUEST.getStatusCode());

      // Splits on commas with no trimming, so "a, b" yields "a" and " b". Empty items from ",," or
      // a leading comma are passed on, while trailing empty strings are dropped by String.split.
      // Repeated UIDs are not removed.
      final List<String> idsList = Arrays.asList(connectionUIDs.split(","));

      final ApplicationTaskResponse response = getLogicModule(apiVersion).removeConnections(uriInfo.getBaseUri(), sessionToken, idsList);

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

}
