/*
 * Serves user connections over REST: every connection, the connections of one system, a single
 * connection, and the data for a dialog that deletes several connections. Each handler fetches
 * view objects from a ConnectionViewLogic chosen by the X-API-Version header and, for lists,
 * narrows them with a ChrpFilter built from the request URI. It then attaches hypermedia links and
 * builds the response through inherited helpers. Which optional links appear depends on the
 * per-request session data held in ClientSessionDataStore and, for bulk delete, on an
 * authorization check.
 */
package com.hp.tpd.security.uiview.v1.service;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.security.uiview.logic.interfaces.ConnectionViewLogic;
import com.hp.tpd.security.uiview.v1.model.connection.ConnectionMultipleDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.connection.ConnectionViewV1;
import com.hp.tpd.security.web.v1.service.UserConnectionRestV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.search.IndexResourceForSearch;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.hp.tpd.share.web.wrappers.list.WrappersListUtil;
import com.tpd.inform.api.TPDOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/connectionviewservice")
@RegisterService("connectionviewservice")
public class ConnectionViewRestV1 extends UserConnectionRestV1 {

	public ConnectionViewRestV1() throws LogicModuleNotFoundException {
	}

	/**
	 * Looked up again on every call, so each request is served by the logic module matching its
	 * own API version header; a failed lookup surfaces as BaseException.
	 */
	private ConnectionViewLogic getLogicModule(String APIVersion) throws BaseException {
		return ServerResource.getLogicModule(APIVersion, ConnectionViewLogic.class);
	}

	@Override
	protected Class<?> getLinkClass() {
		return ConnectionViewRestV1.class;
	}

	@Override
	protected String getLinkClassName() {
		return "connectionviewservice";
	}

	/**
	 * One static list is shared by every response from getUserConnections, so changing its
	 * contents affects all later requests.
	 */
	private static ArrayList<String> filteredColumnHeaders = new ArrayList<String>(Arrays.asList(
			"ConnectionViewV1.name",
			"ConnectionViewV1.userName",
			"ConnectionViewV1.systemName",
			"ConnectionViewV1.userRole",
			"ConnectionViewV1.appName",
			"ConnectionViewV1.appVersion",
			"ConnectionViewV1.appHost",
			"ConnectionViewV1.client",
			"ConnectionViewV1.ipAddress",
			"ConnectionViewV1.dateTime",
			"ConnectionViewV1.connectTime"
	));

	@Override
	@Path("/connections")
	@GET
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("allconnections")
	@IndexResourceForSearch(returnType = ConnectionViewV1.class, category = "user-connections", searchGroup = "SSMC")
	public Response getUserConnections(@HeaderParam("X-API-Version") final String APIVersion,
			@HeaderParam("Authorization") final String sessionToken,
			@Context UriInfo uriInfo) throws BaseException {

		// Fetches connections across every system visible to the session token, unlike the
		// per-system handler below.
		List<ConnectionViewV1> wrappers = getLogicModule(APIVersion).getConnectionWrappers(uriInfo.getBaseUri(), sessionToken);
			
		// Filtering happens before links are added, so only the members that survive the filter
		// get links.
		FilterableViewCollection<ConnectionViewV1> collection = new FilterableViewCollection<ConnectionViewV1>
		(wrappers, ConnectionViewV1.class).filter(new ChrpFilter(uriInfo));
		
		//For each of the connections in the collection
		for (ConnectionViewV1 wrapper : collection.getMembers()) {
			//add self link
			HypermediaUtil.addLinkRelation("self", "security", getLinkClassName(), "connection", "", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
			// When the session asks for no extra fields, members keep only their self link.
			if (!ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
				//deleteconnection
				HypermediaUtil.addLinkRelationWithMethod("deleteconnection", "security", getLinkClassName(), "deleteconnection", "DELETE", "", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
				// dialog data for delete connection
				HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdatadeleteconnection", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
			}
		}
		collection.setColumnHeaderKeys(filteredColumnHeaders);

		// The entity of this response is cast to BaseHypermedia below, so buildResponse must keep
		// returning that type for this collection.
		final Response resp = buildResponse(collection, uriInfo);
	
		if (!ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
			BaseHypermedia connections = (BaseHypermedia) resp.getEntity();
			// Build and version links are attached to the collection, not to its members.
			HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, connections);
			HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, connections);

			if (!ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
				// The bulk delete and dialog links are added only if the session may perform
				// USER_CONN_REMOVE against the domain value passed here; without that permission
				// the list still returns, just without them.
				if (SessionCommunicator.isOperationAuthorizedOnDomain(uriInfo.getBaseUri(), sessionToken, "DOMAIN_###_NONE", TPDOperation.USER_CONN_REMOVE)){
					// list delete connections
					HypermediaUtil.addLinkRelationWithMethod("list", "security", getLinkClassName(), "deleteconnections", "DELETE", "", uriInfo, connections);
					// dialog data for delete connection
					HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdatadeleteconnection", uriInfo, connections);
				}
			}
		}
		return resp;
	}

	/**
	 * Unlike the all-connections handler, this one answers 401 before touching the logic module
	 * when the token is missing or empty, and it always adds delete links regardless of session
	 * flags or authorization.
	 */
	@Override
	@Path("/systems/{SystemWWN}/connections")
	@GET
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("connections")
	public Response getSystemConnections(@HeaderParam("X-API-Version") final String APIVersion,
			@HeaderParam("Authorization") final String sessionToken,
			@PathParam("SystemWWN") String systemWWN,
			@Context UriInfo uriInfo) throws BaseException {
		
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
			
		List<ConnectionViewV1> wrappers = getLogicModule(APIVersion).getConnectionWrappers(uriInfo.getBaseUri(), sessionToken, systemWWN);	
		
		// This collection is built with two extra boolean arguments that the all-connections
		// collection does not pass.
		FilterableViewCollection<ConnectionViewV1> collection = new FilterableViewCollection<ConnectionViewV1>
			(wrappers, ConnectionViewV1.class, false, true)
				.filter(new ChrpFilter(uriInfo));
		
		//For each of the connections in the collection
		for (ConnectionViewV1 wrapper : collection.getMembers()) {
			//add self link
			HypermediaUtil.addLinkRelation("self", "security", getLinkClassName(), "connection", "", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
			//deleteconnection
			HypermediaUtil.addLinkRelationWithMethod("deleteconnection", "security", getLinkClassName(), "deleteconnection", "DELETE", "", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
		}
		
		return buildResponse(collection, uriInfo);
	}

	@Override
	@Path("/systems/{SystemWWN}/connections/{ConnectionUID}")
	@GET
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("connection")
	public Response getSystemConnection(@HeaderParam("X-API-Version") final String APIVersion,
			@HeaderParam("Authorization") final String sessionToken,
			@PathParam("SystemWWN") String systemWWN,
			@PathParam("ConnectionUID") String connectionUID,
			@Context UriInfo uriInfo) throws BaseException {
		
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
			
		// The returned object is used as is; links are appended to it before it is wrapped in the
		// representation.
		ConnectionViewV1 wrapper = getLogicModule(APIVersion).getConnectionWrapper(uriInfo.getBaseUri(), sessionToken, systemWWN, connectionUID);
			
		//add self link
		HypermediaUtil.addLinkRelation("self", "security", getLinkClassName(), "connection", "", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
		//deleteconnection
		HypermediaUtil.addLinkRelationWithMethod("deleteconnection", "security", getLinkClassName(), "deleteconnection", "DELETE", "", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

		final ObjectRepresentation<ConnectionViewV1> representation = new ObjectRepresentation<>(wrapper, uriInfo);
		
		return okResponse(representation.getObject());
	}

	/**
	 * Answers the dialogdatadeleteconnection links added above, returning the information needed
	 * before deleting the connections named in the uids matrix parameter.
	 */
	@Path("/connections/dialogdata/delete")
	@GET
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("dialogdatadeleteconnection")
	public Response getDataForConnectionDelete(@HeaderParam("X-API-Version") final String APIVersion,
			@HeaderParam("Authorization") final String sessionToken,
			@MatrixParam("uids") String uids,
			@Context UriInfo uriInfo) throws BaseException {
		
		//Input uids matrix param must be set.
		if(uids == null || uids.trim().isEmpty()) {
			// A missing, empty or whitespace-only uids value is rejected with HTTP 400 and an
			// extended error that names the parameter.
			throw new BaseException("Matrix parameter uids not specified").setExtendedErrorMessage("Security.0002", "uids").setHttpStatusCode(Response.Status.BAD_REQUEST.getStatusCode());
		}
		// The comma-separated uids value is turned into a list by the shared helper, with "," as
		// the separator.
		final List<String> uidsList = WrappersListUtil.asListWithQuotesStripped(uids, ",");
		
		final ConnectionMultipleDeleteInfoV1 wrapper = getLogicModule(APIVersion).getDialogDataForConnectionDelete(uriInfo.getBaseUri(), sessionToken, uidsList);
			
		// When the logic module reports nothing to delete, the client gets 204 with no body
		// instead of an empty object.
		if(wrapper.getConnectionDeleteInfo().isEmpty()){
			return noContentResponse();
		}
		final ObjectRepresentation<ConnectionMultipleDeleteInfoV1> representation = new ObjectRepresentation<>(wrapper, uriInfo);
		
		return okResponse(representation.getObject());
	}	
	
}
