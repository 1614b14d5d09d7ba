package com.hp.tpd.security.uiview.v1.service;

import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.security.uiview.logic.interfaces.RoleViewLogic;
import com.hp.tpd.security.uiview.v1.model.role.RoleRightV1;
import com.hp.tpd.security.uiview.v1.model.role.RoleViewDataV1;
import com.hp.tpd.security.uiview.v1.model.role.RoleViewV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.Collection;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@RegisterService("roleviewservice")
@Path("/roleviewservice")
public class RoleViewRestV1 extends ServerResource {

    /**
     * 
     * Role View REST Service
     * @throws LogicModuleNotFoundException 
     * 
     */
    public RoleViewRestV1() throws LogicModuleNotFoundException {
    }


    private RoleViewLogic getLogicModule(String apiVer) throws BaseException {
        return getLogicModule(apiVer, RoleViewLogic.class);
    }

    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation(value = "allroles")
    @Path("/roles")
    /**
     * get method signature describing supported parameters
     * @param apiVer - supports X-API-Version header
     * @param securityToken - valid security token
     * @param uriInfo
     * @return All system/role mapping on the system
     * @throws BaseException
     */
    public Response getAll(@HeaderParam("X-API-Version") final String apiVer,
            @HeaderParam("Authorization") final String securityToken,
            @Context final UriInfo uriInfo) throws BaseException {
        final List<RoleViewV1> roleView =
                getLogicModule(apiVer).getRoleView(uriInfo.getBaseUri(), securityToken);


        // Filtering happens before the links are added, so only members that survive the URI
        // filter get their self and right links.
        final FilterableViewCollection<RoleViewV1> collection = //
        new FilterableViewCollection<RoleViewV1>(roleView, RoleViewV1.class) //
                .filter(new ChrpFilter(uriInfo));


        /*
         * Manually add the URL for each role for this systemWWN
         */
        Collection<RoleViewV1> members = collection.getMembers();
        for (RoleViewV1 member : members) {
            // Find all roles for this system
            List<RoleViewDataV1> roles = member.getRoleBySystem();

            // The self link is keyed by the member's system WWN. Members that share a WWN produce
            // identical self links.
            HypermediaUtil.addLinkRelation("self",
                "security", "roleviewservice", "roles",
                "", uriInfo, member, member.getSystemWWN());
            for (RoleViewDataV1 role : roles) {
                // The link is derived from the getRight route. Renaming either method, or changing
                // its path parameters, breaks these links.
                String rolePath =
                        getRedirectString(uriInfo, this.getClass(), "getAll", "getRight",
                                member.getSystemWWN(), role.getUID());

                role.addLink("right", rolePath);
            }
        }

        Response response = buildResponse(collection, uriInfo);
        // The cast assumes buildResponse puts a BaseHypermedia entity in the response. Any other
        // entity type makes this throw a ClassCastException.
        BaseHypermedia hypermedia = (BaseHypermedia) response.getEntity();
        // The metaservice links are skipped when the session asks for no extra fields. They are
        // added to the top-level entity, not to each member.
        if (!ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
            HypermediaUtil.addLinkRelation("security",
                "metaservice", "buildversion", uriInfo, hypermedia);

            HypermediaUtil.addLinkRelation("security",
                "metaservice", "availableversions", uriInfo, hypermedia);
        }

        return response;
    }

    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation(value = "role")
    @Path("/systems/{SystemWWN}/roles/{RoleUID}/right")
    /**
     * get method signature describing supported parameters
     * @param apiVer - supports X-API-Version header
     * @param securityToken - valid security token
     * @param systemWWN - systemWWN attribute comes from the URL path {SystemWWN}
     * @param roleUID - roleUID attribute comes from the URL path {RoleUID}
     * @param uriInfo
     * @return Role rights for a chosen System/Role combination
     * @throws BaseException
     */
    public Response getRight(@HeaderParam("X-API-Version") final String apiVer,
            @HeaderParam("Authorization") final String securityToken,
            @PathParam("SystemWWN") String systemWWN, @PathParam("RoleUID") String roleUID,
            @Context final UriInfo uriInfo) throws BaseException {

        List<RoleRightV1> roleRight = //
                getLogicModule(apiVer).getRoleRights(uriInfo.getBaseUri(), securityToken, systemWWN, //
                    roleUID);

        // Unlike the other collections, this one is built with extra constructor flags. Keep them
        // as they are when copying this call.
        FilterableViewCollection<RoleRightV1> collection = //
        new FilterableViewCollection<RoleRightV1>(roleRight, RoleRightV1.class, false, true) //
                .filter(new ChrpFilter(uriInfo));

        // create response from the FilterableViewCollection
        return buildResponse(collection, uriInfo);
    }

    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation(value = "roles")
    @Path("/systems/{SystemWWN}/roles")
    /**
     * get method signature describing supported parameters
     * @param apiVer - supports X-API-Version header
     * @param securityToken - valid security token
     * @param systemWWN - systemWWN attribute comes from the URL path {SystemWWN}
     * @param uriInfo
     * @return JSON View for Role to Rights mapping in Security View
     * @throws BaseException
     */
    public Response getSystemAll(@HeaderParam("X-API-Version") final String apiVer,
            @HeaderParam("Authorization") final String securityToken,
            @PathParam("SystemWWN") String systemWWN, @Context final UriInfo uriInfo)
            throws BaseException {
        // Only this endpoint checks the token here: a null or empty token fails with 401 before
        // any logic module is loaded. The other endpoints hand the token on unchecked.
        if (securityToken != null && !securityToken.isEmpty()) {

            final List<RoleViewV1> roleView =
                    getLogicModule(apiVer).getRoleView(uriInfo.getBaseUri(), securityToken);

            RoleViewV1 systemRoleMember = null;
            // The whole role view is fetched and scanned in order. The first member whose WWN
            // equals the path value wins, so later duplicates are ignored.
            for (RoleViewV1 member : roleView) {
                if (systemWWN.equals(member.getSystemWWN())) {
                    systemRoleMember = member;
                    break;
                }
            }

            // When no member matches, systemRoleMember is still null here, and that null is passed
            // into the representation as is.
            ObjectRepresentation<RoleViewV1> representation = // 
                    new ObjectRepresentation<RoleViewV1>(systemRoleMember, uriInfo);

            return okResponse(representation.getObject());
        } // end if securityToken
        else {
            // The extended error key carries no arguments.
            throw new BaseException("Invalid session token", Response.Status.UNAUTHORIZED.getStatusCode())
                    .setExtendedErrorMessage("Foundation.0002");
        }

    }
}
