/*
 * Exposes the user-management screens of the security UI as JSON REST endpoints on top of the
 * inherited user service. Each endpoint asks a version-specific UserViewLogic module for view
 * objects, filters them against the request's query parameters, and returns them through the
 * inherited response builders. User listings also get hypermedia links to the create, edit,
 * password and delete dialogs and actions, unless the client session asks for no extra fields. The
 * delete and authorization dialogs take a list UID and read that list's members from the list
 * service, either as user IDs or as entries to leave out of the offered choices.
 */
package com.hp.tpd.security.uiview.v1.service;

import com.hp.tpd.foundation.intercomm.ListCommunicator;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.foundation.web.v1.model.lists.ListV1;
import com.hp.tpd.security.uiview.logic.interfaces.UserViewLogic;
import com.hp.tpd.security.uiview.v1.model.user.AuthorizationsViewV1;
import com.hp.tpd.security.uiview.v1.model.user.PasswordEditDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.user.UserCreateDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.user.UserEditDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.user.UserMultipleDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.user.UserViewV1;
import com.hp.tpd.security.web.v1.service.UserRestV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.chrp.collections.GroupableChrpFilter;
import com.hp.tpd.share.collections.FilterableCollection;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.search.IndexResourceForSearch;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * Mounted at /userviewservice. The two link overrides below make every link this class generates
 * point back here rather than at the parent user service.
 */
@Path("/userviewservice")
@RegisterService("userviewservice")
public class UserViewRestV1 extends UserRestV1 {
	/**
	 * The column header keys reported with the user listing in getAll. The list is shared by all
	 * requests and is never changed after class load.
	 */
	private static ArrayList<String> filteredColumnHeaders = new ArrayList<String>(
			Arrays.asList("UserViewV1.name", "UserViewV1.systemName",
					"UserViewV1.role", "UserViewV1.domain"));

	private static ArrayList<String> filteredPreferences = new ArrayList<String>(
			Arrays.asList("dataformat-datetimeDisplay"));

	public UserViewRestV1() throws LogicModuleNotFoundException {
	}

    /**
     * Resolves the logic module for the API version named in the request header. Each endpoint
     * calls this once per request, so different requests can be served by different versions.
     */
    private UserViewLogic getLogicModule(final String apiVersion) throws BaseException {
		return ServerResource.getLogicModule(apiVersion,
				UserViewLogic.class);
	}

    /**
     * Used by getRedirectString in addUserLinks, so the self link resolves against this class's
     * getAll and getSingle paths.
     */
    @Override
	protected Class<?> getLinkClass() {
		return UserViewRestV1.class;
	}

    /**
     * Service name passed to HypermediaUtil for every security link that targets this service.
     */
    @Override
	protected String getLinkClassName() {
		return "userviewservice";
	}

    /**
     * Wraps the users, keeps those that pass the request's filter, then adds links to each
     * survivor. Links are added after filtering, so users that are filtered out never get them.
     */
    protected FilterableViewCollection<UserViewV1> getFilterableViewCollection(List<UserViewV1> wrappers, UriInfo uriInfo) throws BaseException {
        // The anonymous ChrpFilter replaces the default filtering with CustomUserFilter. It passes
        // along the filter's own uriInfo, which is the one given to its constructor.
        FilterableViewCollection<UserViewV1> collection = new FilterableViewCollection<UserViewV1>(wrappers, UserViewV1.class).
                filter(new ChrpFilter<UserViewV1>(uriInfo) {
                    protected List<UserViewV1> filter(List<UserViewV1> data) throws BaseException {
                        return CustomUserFilter.doCustomFilter(data, this.uriInfo);
                    }
                });

        // Links are added to the wrapper objects in place, so the collection returned below
        // already carries them.
        for (UserViewV1 wrapper : collection.getMembers()) {
            addUserLinks(wrapper, uriInfo);
        }
        return collection;
    }

    /**
     * Always adds a self link. Only when the session allows extra fields does it add the per-user
     * action links (method plus path) and dialog-data links, all keyed by the user's system WWN
     * and UID.
     */
    protected void addUserLinks(UserViewV1 wrapper, UriInfo uriInfo) throws BaseException {

        // The self link is derived from this class's getAll and getSingle resources, filled in
        // with the user's system WWN and UID.
        String altPath = getRedirectString(uriInfo, getLinkClass(), "getAll", "getSingle", wrapper.getSystemWWN(), wrapper.getUID());
        wrapper.addLink("self", altPath);

        // don't add links to edit, dialogdata, etc. when no extra fields are wanted
        if (!ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {

            // createuser and dialogdatacreateuser carry only the system WWN, or no key at all,
            // because creating a user does not refer to an existing user.
            HypermediaUtil.addLinkRelationWithMethod("createuser", "security", getLinkClassName(), "createuser", "POST", "",
                    uriInfo, wrapper, wrapper.getSystemWWN());

            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdatacreateuser",
					uriInfo, wrapper);

			HypermediaUtil.addLinkRelationWithMethod("edituser", "security", getLinkClassName(), "edituser", "PUT", "",
					uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

			HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdataedituser",
					uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());


            // The editpassword relation is registered with the same target name, edituser, and the
            // same PUT method as the edituser relation above.
            HypermediaUtil.addLinkRelationWithMethod("editpassword", "security", getLinkClassName(), "edituser", "PUT", "",
                    uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdataeditpassword",
					uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            //to delete single user
			HypermediaUtil.addLinkRelationWithMethod("deleteuser", "security", getLinkClassName(), "deleteuser", "DELETE", "",
					uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

			HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdatadeleteuser",
					uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdataavailauthorizations",
                    uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdatasystemavailauthorizations",
                    uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            // Unlike the other links, this one targets the foundation list service instead of this
            // service.
            HypermediaUtil.addLinkRelationWithMethod("createlist", "foundation", "listservice", "createlist", "POST",
                    "", uriInfo, wrapper);

            // Uses the HypermediaUtil overload that takes no separate relation name or trailing
            // argument.
            HypermediaUtil.addLinkRelationWithMethod("security", getLinkClassName(), "deleteusers", "DELETE", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
        }
    }

	@Override
	@Path("/users")
	@GET
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("allusers")
    @IndexResourceForSearch(returnType = UserViewV1.class, category = "users", searchGroup = "SSMC")
	public Response getAll(
			@HeaderParam("X-API-Version") String apiVersion,
			@HeaderParam("Authorization") String sessionToken,
			@Context UriInfo uriInfo) throws BaseException {


		// Rejects a missing or empty Authorization header with 401 before any logic module is
		// loaded or any user data is fetched.
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED,
					"Invalid Session Token");
		}

		// The logic module receives the base URI and the session token and returns the unfiltered
		// user views.
		List<UserViewV1> wrappers = this.getLogicModule(apiVersion)
				.getUserViewWrappers(uriInfo.getBaseUri(), sessionToken);

        // Filtering and per-user links happen here, before the column headers are set and before
        // the response is built.
        FilterableViewCollection<UserViewV1> collection = getFilterableViewCollection(wrappers, uriInfo);
        collection.setColumnHeaderKeys(filteredColumnHeaders);

		// buildResponse turns the filtered collection into the HTTP response. The collection-level
		// links below are added to its entity afterwards.
		Response resp = buildResponse(collection, uriInfo);

		if (!ClientSessionDataStore.INSTANCE.getSessionData()
				.getNoExtraFields()) {
            // The cast assumes buildResponse puts a BaseHypermedia entity in the response. Any
            // other entity type would make it throw ClassCastException.
            BaseHypermedia users = (BaseHypermedia) resp.getEntity();

			HypermediaUtil.addLinkRelation("security", "metaservice",
					"buildversion", uriInfo, users);
			HypermediaUtil.addLinkRelation("security", "metaservice",
					"availableversions", uriInfo, users);

            // The collection-level create links are added only if the session may perform
            // USER_CREATE on the given domain. Otherwise the listing is returned without them.
            if (SessionCommunicator.isOperationAuthorizedOnDomain(uriInfo.getBaseUri(), sessionToken, "DOMAIN_###_NONE", TPDOperation.USER_CREATE)) {
                HypermediaUtil.addLinkRelationWithMethod("createuser",
                    "security", getLinkClassName(), "createusers", "POST", "",
                    uriInfo, users);

			    HypermediaUtil.addLinkRelation("security", getLinkClassName(),
					"dialogdatacreateuser", uriInfo, users);
            }

            // Likewise, the bulk delete link and the delete dialog link appear only for sessions
            // allowed USER_REMOVE on that domain.
            if (SessionCommunicator.isOperationAuthorizedOnDomain(uriInfo.getBaseUri(), sessionToken, "DOMAIN_###_NONE", TPDOperation.USER_REMOVE)) {
                HypermediaUtil.addLinkRelationWithMethod("deleteuser", "security", getLinkClassName(), "deleteusers", "DELETE", "",
                        uriInfo, users);

                HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdatadeleteuser", uriInfo, users);
            }
			
        }
		return resp;
	}

	@Path("/users/dialogdata/create")
	@GET
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("dialogdatacreateuser")
	public Response getDataForUserCreate(
			@HeaderParam("X-API-Version") String apiVersion,
			@HeaderParam("Authorization") String sessionToken,
			@Context UriInfo uriInfo) throws BaseException {

		// Unlike getAll, this endpoint does not check the session token. The header value is
		// passed to the logic module exactly as received.
		List<UserCreateDialogDataViewV1> wrappers = this
				.getLogicModule(apiVersion).getDialogDataForUserCreate(
						uriInfo.getBaseUri(), sessionToken);
		// Uses a plain ChrpFilter, so the request's query parameters are applied without the
		// custom user filtering that getAll uses.
		FilterableCollection<UserCreateDialogDataViewV1> collection = new FilterableCollection<UserCreateDialogDataViewV1>(
				wrappers, UserCreateDialogDataViewV1.class).filter(new ChrpFilter(uriInfo));

		return buildResponse(collection, uriInfo);
	}

	/**
	 * Returns the edit dialog data for one user, identified by system WWN and user UID.
	 */
	@Path("/systems/{SystemWWN}/users/{UserUID}/dialogdata/edituser")
	@GET
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("dialogdataedituser")
	public Response getDataForUserEdit(
			@HeaderParam("X-API-Version") String apiVersion,
			@HeaderParam("Authorization") String sessionToken,
            @PathParam("SystemWWN") String systemWWN,
			@PathParam("UserUID") String userUID, @Context UriInfo uriInfo)
			throws BaseException {

		UserEditDialogDataViewV1 wrapper = this.getLogicModule(apiVersion)
				.getDialogDataForUserEdit(uriInfo.getBaseUri(), sessionToken, systemWWN, userUID);

		// It's just one object, don't send it as a Collection
		ObjectRepresentation<UserEditDialogDataViewV1> representation = new ObjectRepresentation<UserEditDialogDataViewV1>(
				wrapper, uriInfo);

		// A single object is returned with okResponse rather than buildResponse, so there is no
		// collection wrapper around it.
		return okResponse(representation.getObject());
	}

	/**
	 * Same shape as getDataForUserEdit, but the logic module is asked for password-edit dialog
	 * data.
	 */
	@Path("/systems/{SystemWWN}/users/{UserUID}/dialogdata/editpassword")
	@GET
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("dialogdataeditpassword")
	public Response getDataForEditPassword(
			@HeaderParam("X-API-Version") String apiVersion,
			@HeaderParam("Authorization") String sessionToken,
            @PathParam("SystemWWN") String systemWWN,
			@PathParam("UserUID") String userUID, @Context UriInfo uriInfo)
			throws BaseException {

		PasswordEditDialogDataViewV1 wrapper = this.getLogicModule(apiVersion)
				.getDialogDataForPasswordEdit(uriInfo.getBaseUri(), sessionToken, systemWWN, userUID);

		// It's just one object, don't send it as a Collection
		ObjectRepresentation<PasswordEditDialogDataViewV1> representation = new ObjectRepresentation<PasswordEditDialogDataViewV1>(
				wrapper, uriInfo);

		return okResponse(representation.getObject());
	}

	/**
	 * The users to delete are given indirectly, as the UID of a list held by the list service.
	 */
	@Path("/users/dialogdata/delete")
	@GET
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("dialogdatadeleteuser")
	public Response getDataForUserDelete(
			@HeaderParam("X-API-Version") String apiVersion,
			@HeaderParam("Authorization") String sessionToken,
			@QueryParam("listUID") String listUID,
			@Context UriInfo uriInfo) throws BaseException {

        // A null or empty listUID is reported as 400 through a BaseException that carries the
        // extended error code Security.0002 with listUID as its argument.
        if (listUID == null || listUID.isEmpty()){
            throw new BaseException("The URI is missing an expected query parameter: listUID",
                    Response.Status.BAD_REQUEST.getStatusCode()).setExtendedErrorMessage("Security.0002", "listUID");
        }
		// If the list service returns no list, ids is empty and the logic module is asked about
		// zero users.
		List<String> ids = getUsersFromList(uriInfo,
				listUID);

		UserMultipleDeleteInfoV1 wrapper = this.getLogicModule(apiVersion)
				.getDialogDataForUsersDelete(uriInfo.getBaseUri(), sessionToken, ids);

		// When the logic module reports no delete info, for example because the list was empty,
		// the response is 204 with no body.
		if (wrapper.getUserDeleteInfo().isEmpty()) {
			return noContentResponse();
		}

		// It's just one object, don't send it as a Collection
		ObjectRepresentation<UserMultipleDeleteInfoV1> representation = new ObjectRepresentation<UserMultipleDeleteInfoV1>(
				wrapper, uriInfo);

		return okResponse(representation.getObject());
	}

    /**
     * Offers the authorizations that can still be added. The listUID names a list of authorization
     * UIDs that are already chosen, and those are left out of the result.
     */
    @Path("/dialogdata/availauthorizations/{listUID}")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataavailauthorizations")
    public Response getDialogDataForAvailAuthorizations(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("listUID") String listUID,
            @Context UriInfo uriInfo) throws BaseException {

        // Same 401 guard as getAll, applied before the list service or the logic module is
        // contacted.
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED,
                    "Invalid Session Token");
        }

        // The list is looked up against the request URI, while the logic module below receives the
        // base URI. If no list is found, existingUIDs stays empty and nothing is removed.
        ListV1 list = ListCommunicator.getList(uriInfo.getRequestUri(), listUID);
        List<String> existingUIDs = new ArrayList<>();
        if (list != null) {
            existingUIDs = list.getMembers();
        }

        List<AuthorizationsViewV1> wrappers = this.getLogicModule(apiVersion)
                .getDialogDataForAvailAuthorizations(uriInfo.getBaseUri(), sessionToken);


        // leave out authorizations whose UID is already in the list
        if (existingUIDs.size() > 0) {
            // An empty list leaves every authorization in place. Keys each authorization by UID so
            // the list's UIDs can be taken away in one removeAll call. Collectors.toMap throws
            // IllegalStateException if two authorizations share a UID. The result comes out in
            // HashMap order, not the order the logic module returned. For example, five
            // authorizations and a list holding two of their UIDs leave three.
            Map<String, AuthorizationsViewV1> filteredMap =
                    wrappers.stream().collect(Collectors.toMap(DeviceGet::getUID, c->c));
            // removeAll on the key-set view deletes the matching entries from the map itself. UIDs
            // in the list that match no authorization are ignored.
            filteredMap.keySet().removeAll(existingUIDs);
                    wrappers = new ArrayList<AuthorizationsViewV1>(filteredMap.values());
        }

        // The request's own filtering is applied only after the excluded authorizations have been
        // removed, so it works on what is left.
        FilterableViewCollection<AuthorizationsViewV1> collection =
                new FilterableViewCollection<AuthorizationsViewV1>(wrappers, AuthorizationsViewV1.class)
                        .filter(new GroupableChrpFilter(uriInfo));

        return buildResponse(collection, uriInfo);
    }


    /**
     * System-scoped variant: the logic module is asked for the authorizations of one system, and
     * the list holds domains rather than authorization UIDs.
     */
    @Path("/systems/{SystemWWN}/dialogdata/availauthorizations/{listUID}")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatasystemavailauthorizations")
    public Response getDialogDataForSystemAvailAuthorizations(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SystemWWN") String systemWWN,
            @PathParam("listUID") String listUID,
            @Context UriInfo uriInfo) throws BaseException {

        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED,
                    "Invalid Session Token");
        }

        ListV1 list = ListCommunicator.getList(uriInfo.getRequestUri(), listUID);
        List<String> existingDomains = new ArrayList<>();
        if (list != null) {
            existingDomains = list.getMembers();
        }
        List<AuthorizationsViewV1> wrappers = this.getLogicModule(apiVersion)
                .getDialogDataForSystemAvailAuthorizations(uriInfo.getBaseUri(), sessionToken, systemWWN);


        // leave out authorizations whose domain is already in the list
        if (existingDomains.size() > 0) {
            // Like the UID filter above, but on the domain, which several authorizations may share,
            // so the authorizations are filtered in order rather than keyed. For example, domains A,
            // B and C with the list holding B leave A and C.
            List<String> listedDomains = existingDomains;
            // existingDomains is copied into listedDomains because the lambda needs an effectively
            // final variable, and existingDomains may be assigned twice above. contains scans the
            // list once for each authorization.
            wrappers = wrappers.stream().filter(c -> !listedDomains.contains(c.getDomain()))
                    .collect(Collectors.toList());
        }

        FilterableViewCollection<AuthorizationsViewV1> collection =
                new FilterableViewCollection<AuthorizationsViewV1>(wrappers, AuthorizationsViewV1.class)
                        .filter(new GroupableChrpFilter(uriInfo));

        return buildResponse(collection, uriInfo);
    }

	/**
	 * Returns the member strings of the list with the given UID, or an empty list when the list
	 * service returns null. The caller treats these members as user IDs.
	 */
	private List<String> getUsersFromList(final UriInfo uriInfo,
			final String listUID) throws BaseException {
		ListV1 list = ListCommunicator.getList(uriInfo.getRequestUri(),
				listUID);
		List<String> ids = new ArrayList<>();
		if (list != null) {
			ids = list.getMembers();
		}
		return ids;
	}

}
