/*
 * JAX-RS resource that serves user roles as JSON under /roleservice, both across all systems and
 * scoped to one system identified by its WWN. Each GET handler first answers 401 when the
 * Authorization header is null or empty, then resolves a UserRoleLogic module for the
 * X-API-Version header and asks it for role wrappers built against the request's base URI. The
 * flat /roles views point clients at system-scoped paths: the collection rewrites each member's
 * self link, and the single-role view answers with a moved response. The system-scoped handlers
 * return role data directly.
 */
package com.hp.tpd.security.web.v1.service;

import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.security.logic.interfaces.UserRoleLogic;
import com.hp.tpd.security.web.v1.model.role.UserRoleV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableCollection;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/roleservice")
@RegisterService("roleservice")
public class UserRoleRestV1 extends ServerResource {

	public UserRoleRestV1() throws LogicModuleNotFoundException {
	}

	/**
	 * Resolves the logic module for the requested API version; any BaseException from the lookup
	 * propagates out of the calling handler.
	 */
	private UserRoleLogic getLogicModule(String apiVersion) throws BaseException {
		return getLogicModule(apiVersion, UserRoleLogic.class);
	}

	@Path("/roles")
	@GET
	@Produces({ "application/json;charset=UTF-8" })
	@RegisterLinkRelation("allroles")
	public Response getAll(@HeaderParam("X-API-Version") String apiVersion,
			@HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo)
			throws BaseException {

		// Only the header's presence is checked here; the token itself is passed on to the logic
		// calls below.
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		List<UserRoleV1> wrappers = getLogicModule(apiVersion)
				.getRoleWrappers(uriInfo.getBaseUri(), sessionToken);

		// Filtering by the request's query parameters runs before the link loop, so only members
		// that survive the filter get a rewritten self link.
		FilterableCollection<UserRoleV1> collection = new FilterableCollection<UserRoleV1>(wrappers,
				UserRoleV1.class).filter(new ChrpFilter(uriInfo));
		// Point each role's self link at its system-scoped resource
		for (UserRoleV1 wrapper : collection.getMembers()) {
			// The role's parent UID and its own UID supply the values for getSingle's path, so the
			// link names the owning system rather than the flat /roles path.
			String altPath = getRedirectString(uriInfo, this.getClass(), "getAll", "getSingle",
					wrapper.getApiObject().getParentUID(), wrapper.getUID());
			wrapper.addLink("self", altPath);
		}

		Response resp = buildResponse(collection,  uriInfo);

		// The cast relies on buildResponse having placed a BaseHypermedia entity in the response;
		// the links below are added to that same entity, so they appear in the returned body.
		BaseHypermedia userRoles = (BaseHypermedia) resp.getEntity();
		HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo,
				userRoles);
		HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo,
				userRoles);
		
		return resp;
	}

	@Path("/roles/{RoleUID}")
	@GET
	@Produces({ "application/json;charset=UTF-8" })
	public Response getSingleByUID(@HeaderParam("X-API-Version") String apiVersion,
			@HeaderParam("Authorization") String sessionToken,
			@PathParam("RoleUID") String roleUID, @Context UriInfo uriInfo) throws BaseException {

		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		// The role is fetched only to learn its parent UID for the redirect; its body is never
		// returned from this handler.
		UserRoleV1 role = getLogicModule(apiVersion).getRoleWrapperByUID(uriInfo.getBaseUri(),
				sessionToken, roleUID);

		// Redirect to the role's location under its owning system
		String redirect = getRedirectString(uriInfo, this.getClass(), "getSingleByUID", "getSingle",
				role.getApiObject().getParentUID(), roleUID);
		return movedResponse(redirect);
	}

	@Path("/systems/{SystemWWN}/roles")
	@GET
	@Produces({ "application/json;charset=UTF-8" })
	@RegisterLinkRelation("roles")
	public Response getSystemAll(@HeaderParam("X-API-Version") String apiVersion,
			@HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN, @Context UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		List<UserRoleV1> wrappers = getLogicModule(apiVersion).getRoleWrappers(
				uriInfo.getBaseUri(), sessionToken, systemWWN);

		// Unlike getAll, this path applies no ChrpFilter and keeps the self links the logic module
		// produced.
		return buildResponse(wrappers, UserRoleV1.class, uriInfo);
	}

	@Path("/systems/{SystemWWN}/roles/{RoleUID}")
	@GET
	@Produces({ "application/json;charset=UTF-8" })
	@RegisterLinkRelation("role")
	public Response getSingle(@HeaderParam("X-API-Version") String apiVersion,
			@HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN, @PathParam("RoleUID") String roleUID,
			@Context UriInfo uriInfo) throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		UserRoleV1 userRole = getLogicModule(apiVersion).getRoleWrapper(uriInfo.getBaseUri(),
				sessionToken, systemWWN, roleUID);

		// The role is wrapped with the request's URI info, but only the wrapped object is handed
		// to okResponse.
		ObjectRepresentation<UserRoleV1> representation = new ObjectRepresentation<UserRoleV1>(
				userRole, uriInfo);

		return okResponse(representation.getObject());
	}
}
