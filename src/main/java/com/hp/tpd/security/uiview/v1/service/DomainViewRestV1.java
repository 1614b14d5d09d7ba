/*
 * Serves the UI's domain views under /domainviewservice: the domain list, one domain, the data for
 * the create, edit and delete dialogs, and a device map index. Each endpoint looks up a
 * DomainViewLogic for the X-API-Version header and asks it for view objects, passing the base URI
 * and session token. It then adds hypermedia links before wrapping the result in a response. List
 * results go through a ChrpFilter built from the request URI, and per-domain links are added only
 * to the members that remain. getAll and getSingle replace the DomainRestV1 versions, and the
 * unqualified response and link helpers come from the superclass chain.
 */
package com.hp.tpd.security.uiview.v1.service;

import com.hp.tpd.foundation.intercomm.ListCommunicator;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.map.DeviceMapIndex;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.foundation.web.v1.model.lists.ListV1;
import com.hp.tpd.security.uiview.logic.interfaces.DomainViewLogic;
import com.hp.tpd.security.uiview.v1.model.domain.DomainCreateDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.domain.DomainEditDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.domain.DomainMultipleDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.domain.DomainViewV1;
import com.hp.tpd.security.web.v1.service.DomainRestV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableCollection;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.preferences.UserPreferences;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;
import com.tpd.inform.api.TPDOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/domainviewservice")
@RegisterService("domainviewservice")
public class DomainViewRestV1 extends DomainRestV1 {

    /**
     * Column header keys that getAll sets on its collection after filtering. The one static list
     * is shared by every getAll request, and the keys are handed over in the order written here.
     */
    private static ArrayList<String> filteredColumnHeaders = new ArrayList<>(Arrays.asList("DomainViewV1.status",
            "DomainViewV1.name", "DomainViewV1.systemName", "DomainViewV1.delimitedSetNames",
            "DomainViewV1.allocatedCapacity", "DomainViewV1.usedCapacity", "DomainViewV1.totalVvCount",
            "DomainViewV1.allocatedRawCapacity", "DomainViewV1.usedRawCapacity", "DomainViewV1.userSize",
            "DomainViewV1.userRawSize", "DomainViewV1.copySize", "DomainViewV1.copyRawSize", "DomainViewV1.adminSize",
            "DomainViewV1.adminRawSize", "DomainViewV1.virtualSize", "DomainViewV1.dedupSavings",
            "DomainViewV1.dedupRatio", "DomainViewV1.overallCompaction"));

    /**
     * Does no setup of its own; only the implicit superclass constructor runs.
     */
    public DomainViewRestV1() throws LogicModuleNotFoundException {
    }

    /**
     * Looks up the module on every call instead of caching it, so each request uses the
     * implementation for the version in its own X-API-Version header.
     */
    private DomainViewLogic getLogicModule(String apiVersion) throws BaseException {
        return ServerResource.getLogicModule(apiVersion, DomainViewLogic.class);
    }

    /**
     * getRedirectString receives this class, so self links resolve against this service's getAll
     * and getSingle paths rather than the base domain service's.
     */
    protected Class<?> getLinkClass() {
        return DomainViewRestV1.class;
    }

    /**
     * Service name used as the target of the domain link relations added in this class.
     */
    protected String getLinkClassName() {
        return "domainviewservice";
    }

    protected FilterableViewCollection<DomainViewV1> getFilterableViewCollection(List<DomainViewV1> wrappers,
            UriInfo uriInfo) throws BaseException {
        // Filtering happens before links are built, so only domains that pass the ChrpFilter from
        // the query get links.
        FilterableViewCollection<DomainViewV1> collection = new FilterableViewCollection<>(wrappers,
                DomainViewV1.class).filter(new ChrpFilter(uriInfo));

        for (DomainViewV1 wrapper : collection.getMembers()) {
            addDomainLinks(wrapper, uriInfo);
        }

        return collection;
    }

    protected void addDomainLinks(DomainViewV1 wrapper, UriInfo uriInfo) throws BaseException {
        // Builds the self link from this class's getAll and getSingle endpoints, using the
        // wrapper's system WWN and UID as path values. For example, it yields a path shaped like
        // /systems/{SystemWWN}/domains/{DomainUID}.
        String altPath = getRedirectString(uriInfo, getLinkClass(), "getAll", "getSingle", wrapper.getSystemWWN(),
                wrapper.getUID());

        wrapper.addLink("self", altPath);

        // When the session asks for no extra fields, each domain carries only its self link.
        // Otherwise the action links below are added without the per-operation authorization check
        // that getAll applies to its collection links.
        if (!ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
            HypermediaUtil.addLinkRelationWithMethod("createdomain", "security",
                    getLinkClassName(), "createdomain", "POST", "", uriInfo, wrapper, wrapper.getSystemWWN());
            HypermediaUtil.addLinkRelation("security", getLinkClassName(),
                    "dialogdatacreatedomain", uriInfo, wrapper);

            HypermediaUtil.addLinkRelationWithMethod("editdomain", "security",
                    getLinkClassName(), "editdomain", "PUT", "", uriInfo, wrapper, wrapper.getSystemWWN(),
                    wrapper.getUID());
            HypermediaUtil.addLinkRelation("security", getLinkClassName(),
                    "dialogdataeditdomain", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            HypermediaUtil.addLinkRelationWithMethod("deletedomain", "security",
                    getLinkClassName(), "deletedomain", "DELETE", "", uriInfo, wrapper, wrapper.getSystemWWN(),
                    wrapper.getUID());
            HypermediaUtil.addLinkRelation("security", getLinkClassName(),
                    "dialogdatadeletedomain", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            // Links to the foundation list service. A list's UID is what getDataForDomainDelete
            // reads from its listUID query parameter to find the domains to delete.
            HypermediaUtil.addLinkRelationWithMethod("createlist", "foundation",
                    "listservice", "createlist", "POST", "", uriInfo, wrapper);

            // Unlike the calls above, this overload takes no relation name or template argument,
            // and it targets domainservice rather than this class.
            HypermediaUtil.addLinkRelationWithMethod("security",
                    "domainservice", "deletedomains", "DELETE", uriInfo, wrapper,
                    wrapper.getSystemWWN(), wrapper.getUID());
        }
    }

    @GET
    @Override
    @Path("/domains")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("alldomains")
    public Response getAll(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo) throws BaseException {
        // A missing or empty Authorization header returns 401 before any logic module is looked
        // up.
        if ((sessionToken == null) || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Capacities come back in the unit from the user's CPG display preference, or GiB when
        // none is set.
        CapacityUnit capacityUnit = UserPreferences.getUserCapacityUnit(uriInfo,
                "dataformat-capacitydisplay-cpgs", CapacityUnit.GiB);
        List<DomainViewV1> wrappers = getLogicModule(apiVersion).getDomainViewWrappers(uriInfo.getBaseUri(),
                sessionToken, capacityUnit);
        FilterableViewCollection<DomainViewV1> collection = getFilterableViewCollection(wrappers, uriInfo);
        // Headers are set after filtering, on the collection that buildResponse turns into the
        // entity.
        collection.setColumnHeaderKeys(filteredColumnHeaders);
        Response resp = buildResponse(collection, uriInfo);
        // Assumes buildResponse put a BaseHypermedia entity in the response. The links added below
        // change that entity in place, so they appear in the returned resp.
        BaseHypermedia domains = (BaseHypermedia) resp.getEntity();
        HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, domains);
        HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, domains);

        // The check passes if the session may create a domain on any system, so the link shows
        // even when only one system allows it. Here the target is createdomains, while the
        // per-domain link uses createdomain.
        if (SessionCommunicator.isOperationAuthorizedAnySystem(uriInfo.getBaseUri(), sessionToken,
                TPDOperation.DOMAIN_CREATE)) {
            HypermediaUtil.addLinkRelationWithMethod("createdomain", "security",
                    getLinkClassName(), "createdomains", "POST", "", uriInfo, domains);
            HypermediaUtil.addLinkRelation("security", getLinkClassName(),
                    "dialogdatacreatedomain", uriInfo, domains);
        }
        if (SessionCommunicator.isOperationAuthorizedAnySystem(uriInfo.getBaseUri(), sessionToken,
                TPDOperation.DOMAIN_REMOVE)) {
            HypermediaUtil.addLinkRelationWithMethod("deletedomain", "security",
                    getLinkClassName(), "deletedomains", "DELETE", "", uriInfo, domains);
            HypermediaUtil.addLinkRelation("security", getLinkClassName(),
                    "dialogdatadeletedomain", uriInfo, domains);
        }
        return resp;
    }

    @GET
    @Override
    @Path("/systems/{SystemWWN}/domains/{DomainUID}")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("domain")
    public Response getSingle(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SystemWWN") String systemWWN,
            @PathParam("DomainUID") String domainUID, @Context UriInfo uriInfo)
                    throws BaseException {
        // Uses the same CPG capacity preference and GiB fallback as getAll, so list and detail
        // values match.
        CapacityUnit capacityUnit = UserPreferences.getUserCapacityUnit(uriInfo,
                "dataformat-capacitydisplay-cpgs", CapacityUnit.GiB);
        DomainViewV1 wrapper = getLogicModule(apiVersion).getDomainViewWrapper(uriInfo.getBaseUri(), sessionToken,
                capacityUnit, systemWWN, domainUID);

        // Provisioning links
        HypermediaUtil.addLinkRelation("hosts", "provisioning", "hostviewservice", "hostsbydomain", "", uriInfo,
                wrapper, wrapper.getSystemWWN(), wrapper.getName());
        HypermediaUtil.addLinkRelation("hostsets", "provisioning", "hostsetviewservice", "hostsets", "", uriInfo,
                wrapper, wrapper.getSystemWWN(), wrapper.getName());

        // Trailing arguments fill placeholders in order, so the name goes first for {domainName}
        // and the WWN second for {systemWWN}.
        String cpgFilterTemplate = "?query=domain EQ '{domainName}' AND systemWWN EQ '{systemWWN}'";
        HypermediaUtil.addLinkRelation("cpgs", "provisioning", "cpgviewservice", "cpgs", cpgFilterTemplate, uriInfo,
                wrapper, wrapper.getName(), wrapper.getSystemWWN());

        // This template has only {domainName}, so the name is passed first.
        String vvFilterTemplate = "?query=domain EQ '{domainName}'";
        HypermediaUtil.addLinkRelation("volumes", "provisioning",
                "volumeviewservice", "volumes", vvFilterTemplate, uriInfo,
                wrapper, wrapper.getName(), wrapper.getSystemWWN());
        // Passes null as the template instead of the empty string used for the host links.
        HypermediaUtil.addLinkRelation("volumesets", "provisioning",
                "volumesetviewservice", "volumesets", null, uriInfo, wrapper,
                wrapper.getSystemWWN(), wrapper.getName());

        // Alert link
        String alertFilter = "?objectType=domain&objectUIDs={domainUID}";
        // Takes the WWN from the request path, not from the wrapper. The wrapper's UID fills
        // {domainUID}, so a domain with UID 5 gives objectUIDs=5.
        HypermediaUtil.addLinkRelation("notification", "alertservice", "alerts", alertFilter, uriInfo, wrapper,
                systemWWN, wrapper.getUID());


        // Add Parents
        HypermediaUtil.addParent("system", "systemviewservice",
                "system", "", uriInfo, wrapper, wrapper.getSystemWWN());

        // The body is whatever ObjectRepresentation.getObject returns for the linked wrapper, not
        // the wrapper itself.
        ObjectRepresentation<DomainViewV1> representation = new ObjectRepresentation<>(wrapper, uriInfo);
        return okResponse(representation.getObject());
    }

    @GET
    @Path("/domains/dialogdata/create")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatacreatedomain")
    public Response getDataForDomainCreate(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo) throws BaseException {

        // No system WWN or domain UID is needed, since create dialog data is not tied to an
        // existing domain.
        List<DomainCreateDialogDataViewV1> wrappers = getLogicModule(apiVersion)
                .getDialogDataForDomainCreate(uriInfo.getBaseUri(), sessionToken);

        // Uses a plain FilterableCollection, so the entries get query filtering but no per-item
        // links.
        FilterableCollection<DomainCreateDialogDataViewV1> collection = new FilterableCollection<>(wrappers,
                DomainCreateDialogDataViewV1.class).filter(new ChrpFilter(uriInfo));

        return buildResponse(collection, uriInfo);
    }

    @GET
    @Path("/systems/{SystemWWN}/domains/{DomainUID}/dialogdata/editdomain")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataeditdomain")
    public Response getDataForDomainEdit(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN,
            @PathParam("DomainUID") String domainUID, @Context UriInfo uriInfo) throws BaseException {
        // Returns a single object, not a collection, so no ChrpFilter is applied.
        DomainEditDialogDataViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForDomainEdit(uriInfo.getBaseUri(),
                sessionToken, systemWWN, domainUID);
        ObjectRepresentation<DomainEditDialogDataViewV1> representation = new ObjectRepresentation<>(wrapper, uriInfo);
        return okResponse(representation.getObject());
    }

    @GET
    @Path("/domains/dialogdata/delete")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatadeletedomain")
    public Response getDataForDomainDelete(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @QueryParam("listUID") String listUID,
            @Context UriInfo uriInfo) throws BaseException {
        // listUID is required. A null or empty value falls through to a 400 error carrying
        // extended code Security.0002 with listUID as its argument.
        if (listUID != null && !listUID.isEmpty()) {
            List<String> ids = getDomainsFromList(uriInfo, listUID);
            DomainMultipleDeleteInfoV1 wrapper = getLogicModule(apiVersion)
                    .getDialogDataForDomainsDelete(uriInfo.getBaseUri(), sessionToken, ids);
            // When the logic returns no delete info, for example because the list was not found
            // and the ids were empty, the answer is 204 with no body.
            if (wrapper.getDomainDeleteInfo().isEmpty()) {
                return noContentResponse();
            }
            ObjectRepresentation<DomainMultipleDeleteInfoV1> representation = new ObjectRepresentation<>(wrapper,
                    uriInfo);
            return okResponse(representation.getObject());
        }
        throw new BaseException("The URI is missing an expected query parameter: listUID", Response.Status.BAD_REQUEST.getStatusCode())
                .setExtendedErrorMessage("Security.0002", "listUID");
    }

    /**
     * Turns a stored list into domain identifiers. A null list gives an empty ArrayList; otherwise
     * the list's own member list is returned.
     */
    private List<String> getDomainsFromList(UriInfo uriInfo, String listUID) throws BaseException {
        // Resolves the list against the full request URI, while the logic calls in this class
        // receive the base URI.
        ListV1 list = ListCommunicator.getList(uriInfo.getRequestUri(), listUID);
        List<String> ids = new ArrayList<>();
        if (list != null) {
            ids = list.getMembers();
        }
        return ids;
    }

    @GET
    @Path("/systems/{SystemWWN}/domains/{DomainUID}/mapindex")
    @Produces("application/json;charset=UTF-8")
    public Response getMapIndex(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SystemWWN") String systemWWN,
            @PathParam("DomainUID") String domainUID,
            @QueryParam("childLimit") @DefaultValue("20") Integer childLimit, @Context UriInfo uriInfo)
                    throws BaseException {
        // Reads the host capacity display preference, not the CPG one, so map index units can
        // differ from the domain views. childLimit is 20 when the query leaves it out.
        CapacityUnit capacityUnit = UserPreferences.getUserCapacityUnit(uriInfo,
                "dataformat-capacitydisplay-hosts", CapacityUnit.GiB);

        // Receives the whole UriInfo instead of only its base URI, along with the child limit and
        // capacity unit.
        DeviceMapIndex mapIndex = getLogicModule(apiVersion).getDomainMapIndex(uriInfo, sessionToken, systemWWN,
                domainUID, childLimit, capacityUnit);
        ObjectRepresentation<DeviceMapIndex> representation = new ObjectRepresentation<>(mapIndex, uriInfo);
        return okResponse(representation.getObject());
    }

}
