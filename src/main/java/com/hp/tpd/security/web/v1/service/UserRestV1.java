package com.hp.tpd.security.web.v1.service;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.foundation.intercomm.ListCommunicator;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.foundation.web.v1.model.lists.ListV1;
import com.hp.tpd.security.logic.interfaces.UserLogic;
import com.hp.tpd.security.web.v1.model.user.UserCreateV1;
import com.hp.tpd.security.web.v1.model.user.UserEditV1;
import com.hp.tpd.security.web.v1.model.user.UserV1;
import com.hp.tpd.security.web.v1.model.user.UsersCreateV1;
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
import com.tpd.inform.api.TPDOperation;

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
 * REST resource for AR users, mounted under "/userservice". Unlike the connection service,
 * createUsers, createUser, editUser, deleteUser and deleteUsers do not check the session token
 * here and pass it straight to the logic module.
 */
@Path("/userservice")
@RegisterService("userservice")
public class UserRestV1 extends ServerResource
{
   public UserRestV1() throws LogicModuleNotFoundException
   {
      super();
   }

   /**
    * Resolves the UserLogic implementation for the requested API version on every call.
    */
   private UserLogic getLogicModule(final String apiVersion) throws BaseException
   {
      return getLogicModule(apiVersion, UserLogic.class);
   }

   @Override
   protected Class<?> getLinkClass()
   {
      return UserRestV1.class;
   }

   @Override
   protected String getLinkClassName()
   {
      return "userservice";
   }

   /**
    * Filters first, then links each remaining member. getSystemAll does not use this and so
    * returns members without per-user links.
    */
   protected FilterableCollection<UserV1> getFilterableCollection(final List<UserV1> wrappers, final UriInfo uriInfo) throws BaseException
   {
      final FilterableCollection<UserV1> collection =
            new FilterableCollection<UserV1>(wrappers, UserV1.class).filter(new ChrpFilter(uriInfo));

      for (final UserV1 wrapper : collection.getMembers())
      {
         addUserLinks(wrapper, uriInfo);
      }
      return collection;
   }

   /**
    * The self link is built with getRedirectString toward getSingle, not through HypermediaUtil.
    * The remaining relations take system WWN then UID, in that order, to fill
    * {SystemWWN}/{UserUID}.
    */
   protected void addUserLinks(final UserV1 wrapper, final UriInfo uriInfo) throws BaseException
   {
      final String altPath = getRedirectString(uriInfo, getLinkClass(), "getAll", "getSingle", wrapper.getSystemWWN(), wrapper.getUID());
      wrapper.addLink("self", altPath);

      HypermediaUtil.addLinkRelationWithMethod("createuser", "security", getLinkClassName(), "createuser", "POST", "", uriInfo, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());
      HypermediaUtil.addLinkRelationWithMethod("edituser", "security", getLinkClassName(), "edituser", "PUT", "", uriInfo, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());
      // "editpassword" deliberately resolves to the same "edituser" PUT endpoint; only the
      // relation name differs.
      HypermediaUtil.addLinkRelationWithMethod("editpassword", "security", getLinkClassName(), "edituser", "PUT", "", uriInfo, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());
      HypermediaUtil.addLinkRelationWithMethod("deleteuser", "security", getLinkClassName(), "deleteuser", "DELETE", "", uriInfo, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());
   }

   /**
    * List *All* users.
    *
    * <p>
    * The purpose of this method is to list all users that this user can manage. Note that the base collection resource must
    * support Filter Protocol parameters (Collection query: Filtering via query parameters). An array of representations of
    * Assurance Record system entities conforming to this collection's specific User contract MUST be returned.
    * </p>
    *
    * @param apiVersion
    *           {@link String} containing the API version to use for this call.
    * @param sessionToken
    *           {@link String} containing the Auth token to use for this call.
    * @param uriInfo
    *           {@link UriInfo} containing the parameters sent in on the request. This parameters are used to create and filter
    *           the returned response.
    * @return {@link Response} This object contains the response to this rest call.
    * @throws BaseException
    *            Thrown when the call fails for some reason.
    */
   @Path("/users")
   @GET
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("allusers")
   public Response getAll(
                          @HeaderParam("X-API-Version") final String apiVersion,
                          @HeaderParam("Authorization") final String sessionToken,
                          @Context final UriInfo uriInfo) throws BaseException
   {
      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      // Returns users across all systems; the filtering and linking below apply to that whole set.
      final List<UserV1> wrappers = getLogicModule(apiVersion).getAllUserWrappers(uriInfo.getBaseUri(), sessionToken);
      final FilterableCollection<UserV1> collection = getFilterableCollection(wrappers, uriInfo);

      final Response resp = buildResponse(collection, uriInfo);
      final BaseHypermedia users = (BaseHypermedia) resp.getEntity();
      HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, users);
      HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, users);

      // The create and delete collection links are each shown only when the session holds the
      // matching operation. Both checks are global, not per domain.
      if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.USER_CREATE))
      {
         HypermediaUtil.addLinkRelationWithMethod("createuser", "security", getLinkClassName(), "createusers", "POST", "", uriInfo, users);
      }

      if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.USER_REMOVE))
      {
         HypermediaUtil.addLinkRelationWithMethod("deleteuser", "security", getLinkClassName(), "deleteusers", "DELETE", "", uriInfo, users);
      }
      return resp;
   }

   /**
    * Method to delete a list of Users.
    *
    * @param apiVersion
    *           {@link String} containing the API version to use for this call.
    * @param sessionToken
    *           {@link String} containing the Auth token to use for this call.
    * @param listUID
    *           {@link String} containing the List of users to delete.
    * @param uriInfo
    *           {@link UriInfo} containing the details of the request.
    * @return {@link Response} Response object containing the good/bad list of users deleted.
    * @throws BaseException
    *            Thrown when the call fails for some reason.
    */
   @Path("/users")
   @DELETE
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("deleteusers")
   public Response deleteUsers(
                               @HeaderParam("X-API-Version") final String apiVersion,
                               @HeaderParam("Authorization") final String sessionToken,
                               @QueryParam("listUID") final String listUID,
                               @Context final UriInfo uriInfo)
         throws BaseException
   {

      // A missing or empty listUID gives 400. The session token is never checked here, so an
      // absent header reaches the logic module as null.
      if ((listUID == null) || listUID.isEmpty())
         throw new BaseException("The URI is missing an expected query parameter: listUID", Response.Status.BAD_REQUEST.getStatusCode()).setExtendedErrorMessage
               ("Security.0002", "listUID");

      // The IDs come from a stored list resolved by listUID, not from the request itself. An
      // unknown list gives an empty ID list, which is still sent to deleteUsers.
      final List<String> ids = getUsersFromList(uriInfo, listUID);
      final ApplicationTaskResponse response = getLogicModule(apiVersion).deleteUsers(uriInfo.getBaseUri(), sessionToken, ids);
      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   /**
    * Method to create bulk users.
    *
    * @param apiVersion
    *           {@link String} containing the API version to use for this call.
    * @param sessionToken
    *           {@link String} containing the Auth token to use for this call.
    * @param parameters
    *           {@link JsonActionParameters<UsersCreateV1>} containing the Post body data describing the new users.
    * @param uriInfo
    *           {@link UriInfo} containing the details of the request.
    * @throws BaseException
    *            Thrown when the call fails for some reason.
    */
   @Path("/users")
   @POST
   @Consumes("application/json;charset=UTF-8")
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("createusers")
   public Response createUsers(
                               @HeaderParam("X-API-Version") final String apiVersion,
                               @HeaderParam("Authorization") final String sessionToken,
                               final JsonActionParameters<UsersCreateV1> parameters,
                               @Context final UriInfo uriInfo) throws BaseException
   {
      // Bulk creation runs as a task; the reply is 202 with its location, and body validation is
      // left to the logic module.
      final ApplicationTaskResponse response = getLogicModule(apiVersion).createUsers(uriInfo.getBaseUri(), sessionToken, parameters);

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   /**
    * Method to get a single User by specifying the User's UId.
    *
    * @param apiVersion
    *           {@link String} containing the API version to use for this call.
    * @param sessionToken
    *           {@link String} containing the Auth token to use for this call.
    * @param userUID
    *           {@link String} containing the UId of the User.
    * @param uriInfo
    *           {@link UriInfo} containing the details of the request.
    * @return {@link Response} Response object containing the single User.
    * @throws BaseException
    *            Thrown when the call fails for some reason.
    */
   @Path("/users/{UserUID}")
   @GET
   @Produces("application/json;charset=UTF-8")
   public Response getSingleByUID(
                                  @HeaderParam("X-API-Version") final String apiVersion,
                                  @HeaderParam("Authorization") final String sessionToken,
                                  @PathParam("UserUID") final String userUID,
                                  @Context final UriInfo uriInfo)
         throws BaseException
   {

      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      // Looks up the user only to find its system WWN for the redirect.
      final UserV1 user = getLogicModule(apiVersion).getUserWrapperByUID(uriInfo.getBaseUri(), sessionToken, userUID);
      // These links are built on an object that is then thrown away, since only a redirect is
      // returned.
      addUserLinks(user, uriInfo);
      // Uses getClass() where getSystemConnection's counterpart uses getLinkClass(). For a
      // subclass this resolves methods on the runtime class.
      final String redirect = getRedirectString(uriInfo, getClass(), "getSingleByUID", "getSingle", user.getSystemWWN(), userUID);
      return movedResponse(redirect);
   }

   /**
    * List users.
    *
    * <p>
    * The purpose of this method is to list the users that this user can manage. Note that the base collection resource must
    * support Filter Protocol parameters (Collection query: Filtering via query parameters). An array of representations of HP
    * Device system entities conforming to this collection's specific contract
    * </p>
    *
    * @param apiVersion
    *           {@link String} containing the API version to use for this call.
    * @param sessionToken
    *           {@link String} containing the Auth token to use for this call.
    * @param systemWWN
    *           {@link String} containing the WWN of the AR to grab users for.
    * @param uriInfo
    *           {@link UriInfo} containing the parameters sent in on the request. This parameters are used to create and filter
    *           the returned response.
    * @return {@link Response} This object contains the response to this rest call.
    * @throws BaseException
    *            Thrown when the call fails for some reason.
    */
   @Path("/systems/{SystemWWN}/users")
   @GET
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("users")
   public Response getSystemAll(
                                @HeaderParam("X-API-Version") final String apiVersion,
                                @HeaderParam("Authorization") final String sessionToken,
                                @PathParam("SystemWWN") final String systemWWN,
                                @Context final UriInfo uriInfo)
         throws BaseException
   {
      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      final List<UserV1> wrappers = getLogicModule(apiVersion).getUserWrappers(uriInfo.getBaseUri(), sessionToken, systemWWN);
      // Filters inline instead of calling getFilterableCollection, so listed users get no per-user
      // links. Only the metaservice links are added to the collection.
      final FilterableCollection<UserV1> collection =
            new FilterableCollection<UserV1>(wrappers, UserV1.class).filter(new ChrpFilter(uriInfo));

      final Response resp = buildResponse(collection, uriInfo);
      final BaseHypermedia users = (BaseHypermedia) resp.getEntity();
      HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, users);
      HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, users);
      return resp;
   }

   /**
    * Method to create a new AR User.
    *
    * @param apiVersion
    *           {@link String} containing the API version to use for this call.
    * @param sessionToken
    *           {@link String} containing the Auth token to use for this call.
    * @param systemWWN
    *           {@link String} containing the WWN of the AR to create the user for.
    * @param parameters
    *           {@link JsonActionParameters<UserCreateV1>} containing the Post body data describing the new user.
    * @param uriInfo
    *           {@link UriInfo} containing the details of the request.
    * @throws BaseException
    *            Thrown when the call fails for some reason.
    */
   @Path("/systems/{SystemWWN}/users")
   @POST
   @Consumes("application/json;charset=UTF-8")
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("createuser")
   public Response createUser(
                              @HeaderParam("X-API-Version") final String apiVersion,
                              @HeaderParam("Authorization") final String sessionToken,
                              @PathParam("SystemWWN") final String systemWWN,
                              final JsonActionParameters<UserCreateV1> parameters,
                              @Context final UriInfo uriInfo) throws BaseException
   {
      final ApplicationTaskResponse response = getLogicModule(apiVersion).createUser(uriInfo.getBaseUri(), sessionToken, systemWWN, parameters);

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   /**
    * Method to get a Single User on a particular AR.
    *
    * @param apiVersion
    *           {@link String} containing the API version to use for this call.
    * @param sessionToken
    *           {@link String} containing the Auth token to use for this call.
    * @param systemWWN
    *           {@link String} containing the WWN of the AR that the user is on.
    * @param userUID
    *           {@link String} containing the UId of the user to find.
    * @param uriInfo
    *           {@link UriInfo} containing the details of the request.
    * @return {@link Response} Response object containing the single User on an AR.
    * @throws BaseException
    *            Thrown when the call fails for some reason.
    */
   @Path("/systems/{SystemWWN}/users/{UserUID}")
   @GET
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("user")
   public Response getSingle(
                             @HeaderParam("X-API-Version") final String apiVersion,
                             @HeaderParam("Authorization") final String sessionToken,
                             @PathParam("SystemWWN") final String systemWWN,
                             @PathParam("UserUID") final String userUID,
                             @Context final UriInfo uriInfo)
         throws BaseException
   {
      if ((sessionToken == null) || (sessionToken.isEmpty()))
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");

      // Links are added before wrapping so the response body includes self, edit and delete
      // relations.
      final UserV1 user = getLogicModule(apiVersion).getUserWrapper(uriInfo.getBaseUri(), sessionToken, systemWWN, userUID);
      addUserLinks(user, uriInfo);
      final ObjectRepresentation<UserV1> representation = new ObjectRepresentation<UserV1>(user, uriInfo);
      return okResponse(representation.getObject());
   }

   /**
    * Method for editing a User.
    *
    * @param apiVersion
    *           {@link String} containing the API version to use for this call.
    * @param sessionToken
    *           {@link String} containing the Auth token to use for this call.
    * @param systemWWN
    *           {@link String} containing the WWN of the AR that the user is on.
    * @param userUID
    *           {@link String} containing the UId of the user to edit.
    * @param parameters
    *           {@link JsonActionParameters<UserEditV1>} containing the Post body data describing the edited user data.
    * @param uriInfo
    *           {@link UriInfo} containing the details of the request.
    * @return {@link Response} This object contains the response to this rest call.
    * @throws BaseException
    *            Thrown when the call fails for some reason.
    */
   @Path("/systems/{SystemWWN}/users/{UserUID}")
   @PUT
   @Consumes("application/json;charset=UTF-8")
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("edituser")
   public Response editUser(
                            @HeaderParam("X-API-Version") final String apiVersion,
                            @HeaderParam("Authorization") final String sessionToken,
                            @PathParam("SystemWWN") final String systemWWN,
                            @PathParam("UserUID") final String userUID,
                            final JsonActionParameters<UserEditV1> parameters,
                            @Context final UriInfo uriInfo)
         throws BaseException
   {
      // Edits run asynchronously; the 202 reply points at the task, not at the updated user.
      final ApplicationTaskResponse response =
            getLogicModule(apiVersion).editUser(uriInfo.getBaseUri(), sessionToken, systemWWN, userUID, parameters);

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   /**
    * Method for deleting a User.
    *
    * @param apiVersion
    *           {@link String} containing the API version to use for this call.
    * @param sessionToken
    *           {@link String} containing the Auth token to use for this call.
    * @param userUID
    *           {@link String} containing the UId of the user to delete.
    * @param systemWWN
    *           {@link String} containing the WWN of the Ar that the user is on.
    * @param uriInfo
    *           {@link UriInfo} containing the details of the request.
    * @return {@link Response} This object contains the response to this rest call.
    * @throws BaseException
    *            Thrown when the call fails for some reason.
    */
   @Path("/systems/{SystemWWN}/users/{UserUID}")
   @DELETE
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("deleteuser")
   public Response deleteUser(
                              @HeaderParam("X-API-Version") final String apiVersion,
                              @HeaderParam("Authorization") final String sessionToken,
                              @PathParam("UserUID") final String userUID,
                              @PathParam("SystemWWN") final String systemWWN,
                              @Context final UriInfo uriInfo)
         throws BaseException
   {
      // Has to be a list for the below.
      final List<String> uids = Arrays.asList(userUID);

      if ((uids == null) || uids.isEmpty())
      {
         return noContentResponse();
      }

      // Shares the bulk deleteUsers path; systemWWN is not passed on, so deletion is keyed by UID
      // alone.
      final ApplicationTaskResponse response = getLogicModule(apiVersion).deleteUsers(uriInfo.getBaseUri(), sessionToken, uids);
      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   /**
    * Resolves a stored list against the request URI. A null list gives an empty, modifiable
    * ArrayList. Otherwise the list's own members are returned as-is, without copying.
    */
   private List<String> getUsersFromList(final UriInfo uriInfo, final String listUID) throws BaseException
   {

      final ListV1 list = ListCommunicator.getList(uriInfo.getRequestUri(), listUID);
      List<String> ids = new ArrayList<String>();
      if (list != null)
      {
         ids = list.getMembers();
      }
      return ids;
   }

}
