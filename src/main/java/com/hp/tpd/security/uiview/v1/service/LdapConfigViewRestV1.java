/*
 * Serves the management UI's read-only views of LDAP configurations, rooted at /ldapviewservice,
 * and decorates them with hypermedia links to the actions and dialogs the UI can open. getAll
 * loads every configuration from a logic module chosen by the X-API-Version header. It filters the
 * result with the request's query parameters and gives each remaining member its own self,
 * authorization, action and dialog-data links. It then adds collection-level links, gated by the
 * session's extra-fields flag and a SET_LDAP_CONFIG domain check. Each dialog-data endpoint
 * resolves the logic module, makes one logic call and wraps the result in an ObjectRepresentation.
 * Several endpoints return 401 on a null or empty session token before any logic call, while
 * others pass the token through unchecked.
 */
package com.hp.tpd.security.uiview.v1.service;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.security.uiview.logic.interfaces.LdapConfigViewLogic;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapAuthorizationMapViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapAuthorizationViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapCertificateDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapCertificateValidateV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapConfigViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapConfigureDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapCopyConfigDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapDeleteDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapTestDialogDataViewV1;
import com.hp.tpd.security.web.v1.service.LdapConfigRestV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.representations.ObjectViewRepresentation;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.search.IndexResourceForSearch;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.tpd.inform.api.TPDOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * The service layer that defines the resources for the Ldap views
 */
@Path("/ldapviewservice")
@RegisterService("ldapviewservice")
public class LdapConfigViewRestV1 extends LdapConfigRestV1 {

    public LdapConfigViewRestV1() throws LogicModuleNotFoundException {
    }

    /**
     * Resolved again on every call from the request's API version header, so each endpoint can be
     * served by a different logic implementation per version; a lookup failure surfaces to the
     * caller as BaseException.
     */
    private LdapConfigViewLogic getLogicModule(final String apiVersion) throws BaseException {
        return ServerResource.getLogicModule(apiVersion, LdapConfigViewLogic.class);
    }

    /**
     * Makes link builders such as getRedirectString in addLdapLinks resolve resource methods on
     * this view class rather than on LdapConfigRestV1.
     */
    @Override
    protected Class<?> getLinkClass() {
        return LdapConfigViewRestV1.class;
    }

    @Override
    protected String getLinkClassName() {
        return "ldapviewservice";
    }

    /**
     * Column header keys handed to setColumnHeaderKeys, where the trailing comment gives each
     * entry's position (0 to 31); inserting or removing an entry shifts every later index. The
     * static list is shared by getAll and getAuthorization, so both collections get the same keys,
     * including the LdapConfigV1 ones on the authorization view.
     */
    private static ArrayList<String> LdapViewColumns = new ArrayList<String>(Arrays.asList("LdapConfigV1.systemName", // 0
            "LdapConfigV1.ldapServer", // 1
            "LdapConfigV1.ldapPort", // 2
            "LdapConfigV1.ldapSSL", // 3
            "LdapConfigV1.allowSshKey", // 4
            "LdapConfigV1.domainNameAttribute", // 5
            "LdapConfigV1.domainNamePrefix", // 6
            "LdapConfigV1.binding", // 7
            "LdapConfigV1.saslMechanism", // 8
            "LdapConfigV1.ldapServerName", // 9
            "LdapConfigV1.kerberosRealm", // 10
            "LdapConfigV1.kerberosServer", // 11
            "LdapConfigV1.accountsDn", // 12
            "LdapConfigV1.accountObject", // 13
            "LdapConfigV1.accountNameAttribute", // 14
            "LdapConfigV1.memberOfAttribute", // 15
            "LdapConfigV1.memberAttribute", // 16
            "LdapConfigV1.groupObject", // 17
            "LdapConfigV1.startTls", // 18
            "LdapConfigV1.requestCert", // 19
            "LdapConfigV1.groupsDn", // 20
            "LdapConfigV1.groupNameAttribute", // 21
            "LdapConfigV1.userDnBase", // 22
            "LdapConfigV1.userAttribute", // 23
            "LdapConfigV1.groupObject", // 24
            "LdapConfigV1.sslCaCertVersion", // 25
            "LdapConfigV1.sslCaCertIssuedTo", // 26
            "LdapConfigV1.sslCaCertIssuedBy", // 27
            "LdapConfigV1.sslCaCertValidFrom", // 28
            "LdapConfigV1.sslCaCertValidTo", // 29
            "LdapAuthorizationMapViewV1.authorizationGroup", // 30
            "LdapAuthorizationMapViewV1.groupDN" // 31

    ));

    /**
     * Filtering happens before decoration: filter builds a ChrpFilter from the request URI's query
     * parameters, and links are added only to the members of the collection that filter returns,
     * so any member the filter drops never gets links.
     */
    protected FilterableViewCollection<LdapConfigViewV1> getFilterableViewCollection(List<LdapConfigViewV1> wrappers, UriInfo uriInfo)
        throws BaseException {

        FilterableViewCollection<LdapConfigViewV1> collection = new FilterableViewCollection<LdapConfigViewV1>(wrappers,
            LdapConfigViewV1.class).filter(new ChrpFilter(uriInfo));
        for (LdapConfigViewV1 wrapper : collection.getMembers()) {
            addLdapLinks(wrapper, uriInfo);
        }
        return collection;
    }

    /**
     * Adds the per-member links; it reads ClientSessionDataStore session data, so it relies on
     * that store holding data for the current request.
     */
    protected void addLdapLinks(LdapConfigViewV1 wrapper, UriInfo uriInfo) throws BaseException {
        // add links for collection for UI
        String altPath = getRedirectString(uriInfo, getLinkClass(), "getAll", "getSingle", wrapper.getSystemWWN(), wrapper.getUID());
        // The self link is built from the getAll and getSingle resource methods with the member's
        // system WWN and UID, so it points at that member's getSingle resource.
        wrapper.addLink("self", altPath);

        // When the session asks for no extra fields, the member keeps only its self link and every
        // action and dialog link below is skipped; none of these member links are checked against
        // authorization.
        if (!ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {

            // Built the same way as the self link but resolved against getAuthorization, which
            // serves the member's authorization-map collection.
            String authPath = getRedirectString(uriInfo, getLinkClass(), "getAll", "getAuthorization", wrapper.getSystemWWN(),
                wrapper.getUID());

            wrapper.addLink("authorization", authPath);

            // Each action link carries its HTTP method and is paired with a dialog-data link for
            // the same action; the trailing arguments are substituted into the link's path.
            HypermediaUtil.addLinkRelationWithMethod("createldap", "security", getLinkClassName(), "createldap", "POST", "",
                uriInfo, wrapper, wrapper.getSystemWWN());

            // Unlike the other dialog-data links, this one passes the system WWN, which the createldap
            // dialog endpoint reads as its systemWWN query parameter.
            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdatacreateldap", "?systemWWN={systemWWN}",
                uriInfo, wrapper, wrapper.getSystemWWN());

            HypermediaUtil.addLinkRelationWithMethod("editldap", "security", getLinkClassName(), "editldap", "PUT", "",
                uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            // The edit, certificate, authorization, delete and test dialog links pass only the
            // UID, filled into the ldapUID query parameter that those dialog endpoints read via
            // @QueryParam("ldapUID").
            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdataeditldap", "?ldapUID={uid}", uriInfo,
                wrapper, wrapper.getUID());

            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdataconfigurecertificate", "?ldapUID={uid}",
                uriInfo, wrapper, wrapper.getUID());

            // No query template here: the validate-certificate dialog endpoint is a PUT that takes
            // its input as a JSON body rather than query parameters.
            HypermediaUtil.addLinkRelation("security", "ldapviewservice", "dialogdatavalidatecertificate", uriInfo, wrapper,
                wrapper.getSystemWWN(), wrapper.getUID());

            HypermediaUtil.addLinkRelationWithMethod("editldapauthorization", "security", getLinkClassName(),
                "editldapauthorization", "PUT", "", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdataeditldapauthorization", "?ldapUID={uid}",
                uriInfo, wrapper, wrapper.getUID());

            HypermediaUtil.addLinkRelationWithMethod("deleteldap", "security", getLinkClassName(), "deleteldap", "DELETE", "",
                uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdatadeleteldap", "?ldapUID={uid}", uriInfo,
                wrapper, wrapper.getUID());

            HypermediaUtil.addLinkRelationWithMethod("testldapconnection", "security", getLinkClassName(), "testldapconnection",
                "POST", "", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            HypermediaUtil.addLinkRelation("security", getLinkClassName(), "dialogdatatestldapconnection", "?ldapUID={uid}",
                uriInfo, wrapper, wrapper.getUID());

            // Targets the separate "ldapservice" service instead of this view service; only the
            // system WWN is passed.
            HypermediaUtil.addLinkRelationWithMethod("copyldaptosystems", "security", "ldapservice", "copyldaptosystems", "PUT",
                "", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

            // The system WWN fills the {SystemWWN} path segment of the copy-config dialog
            // endpoint.
            HypermediaUtil.addLinkRelation("security", "ldapviewservice", "dialogdatacopyldapconfig", uriInfo, wrapper,
                wrapper.getSystemWWN());
        }
    }

    /**
     * Overrides the base collection endpoint to return view wrappers with UI links and to register
     * the collection for search indexing.
     */
    @Override
    @GET
    @Path("/ldaps")
    @Produces("application/json;charset=UTF-8")
    @IndexResourceForSearch(returnType = LdapConfigViewV1.class, category = "ldaps", searchGroup = "SSMC")
    @RegisterLinkRelation("ldapsall")
    public Response getAll(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo) throws BaseException {

        List<LdapConfigViewV1> wrappers = getLogicModule(apiVersion).getLdapWrappers(uriInfo.getBaseUri(), sessionToken);
        FilterableViewCollection<LdapConfigViewV1> collection = getFilterableViewCollection(wrappers, uriInfo);
        // Header keys must be set before buildResponse so they are part of the built entity.
        collection.setColumnHeaderKeys(LdapViewColumns);
        Response resp = buildResponse(collection, uriInfo);
        // The cast assumes buildResponse always puts a BaseHypermedia entity in the response; any
        // other entity type would throw ClassCastException here.
        BaseHypermedia ldaps = (BaseHypermedia)resp.getEntity();

        // Collection-level links follow the same extra-fields rule as the per-member links in
        // addLdapLinks.
        if (!ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
            HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, ldaps);
            HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, ldaps);
            // A domain-level check against the fixed domain identifier passed here, not a
            // per-system check; without SET_LDAP_CONFIG the collection gets only the two
            // metaservice links.
            if (SessionCommunicator.isOperationAuthorizedOnDomain(uriInfo.getBaseUri(), sessionToken, "DOMAIN_###_NONE",
                    TPDOperation.SET_LDAP_CONFIG)) {
                // createldap is added twice: once as a plain relation and once carrying the POST
                // method.
                HypermediaUtil.addLinkRelation("security", "ldapviewservice", "createldap", uriInfo, ldaps);
                HypermediaUtil.addLinkRelationWithMethod("security",
                    "ldapviewservice",
                    "createldap",
                    "POST",
                    uriInfo,
                    ldaps);
                HypermediaUtil.addLinkRelation("security", "ldapviewservice", "dialogdatacreateldap", uriInfo, ldaps);

                // These collection-level dialog links carry no WWN or UID, unlike the per-member
                // versions added in addLdapLinks.
                HypermediaUtil.addLinkRelation("security", "ldapviewservice", "dialogdataconfigurecertificate", uriInfo, ldaps);
                HypermediaUtil.addLinkRelation("security",
                    "ldapviewservice",
                    "dialogdataeditldapauthorization",
                    uriInfo,
                    ldaps);
                HypermediaUtil.addLinkRelation("security", "ldapviewservice", "dialogdatavalidatecertificate", uriInfo, ldaps);
                HypermediaUtil.addLinkRelation("security", "ldapviewservice", "dialogdatadeleteldap", uriInfo, ldaps);
                HypermediaUtil.addLinkRelation("security", "ldapviewservice", "dialogdatatestldapconnection", uriInfo, ldaps);
            }
        }
        return resp;
    }

    /**
     * Overrides the base single-item endpoint to return the view wrapper instead of the base
     * model.
     */
    @Override
    @GET
    @Path("/systems/{SystemWWN}/ldaps/{LdapUID}")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("ldap")
    public Response getSingle(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN,
        @PathParam("LdapUID") String ldapUID, @Context UriInfo uriInfo) throws BaseException {

        // A missing or empty token gets 401 before any logic module is resolved.
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        LdapConfigViewV1 ldap = getLogicModule(apiVersion).getLdapWrapper(uriInfo.getBaseUri(), sessionToken, systemWWN, ldapUID);

        ObjectViewRepresentation<LdapConfigViewV1> representation = new ObjectViewRepresentation<LdapConfigViewV1>(ldap, uriInfo);

        // Unlike getAll, this check is per system (the path WWN) and ignores the extra-fields
        // flag. Copy links are added only when the session may set LDAP config on that system.
        if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(),
            sessionToken,
            systemWWN,
            TPDOperation.SET_LDAP_CONFIG)) {
            // Links are added to ldap after the representation was created from it; okResponse
            // returns representation.getObject().
            HypermediaUtil.addLinkRelationWithMethod("copyldaptosystems",
                "security",
                "ldapservice",
                "copyldaptosystems",
                "PUT",
                "",
                uriInfo,
                ldap,
                ldap.getSystemWWN());
            HypermediaUtil.addLinkRelation("security",
                "ldapviewservice",
                "dialogdatacopyldapconfig",
                uriInfo,
                ldap,
                ldap.getSystemWWN());
        }

        return okResponse(representation.getObject());
    }

    /**
     * Lists the authorization map of one configuration; it has no token check and adds no
     * per-member links.
     */
    @GET
    @Path("/systems/{SystemWWN}/ldaps/{LdapUID}/authorization")
    @Produces("application/json;charset=UTF-8")
    public Response getAuthorization(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN,
        @PathParam("LdapUID") String ldapUID, @Context UriInfo uriInfo) throws BaseException {

        List<LdapAuthorizationMapViewV1> auths = getLogicModule(apiVersion).getLdapAuthView(uriInfo.getBaseUri(), sessionToken, systemWWN,
            ldapUID);
        // The two boolean constructor flags differ from the two-argument form used in
        // getFilterableViewCollection; the ChrpFilter is applied as in getAll.
        FilterableViewCollection<LdapAuthorizationMapViewV1> collection = new FilterableViewCollection<LdapAuthorizationMapViewV1>(auths,
            LdapAuthorizationMapViewV1.class, false, true).filter(new ChrpFilter(uriInfo));
        // Reuses the LDAP configuration column list instead of a list made for authorization
        // entries.
        collection.setColumnHeaderKeys(LdapViewColumns);

        return buildResponse(collection, uriInfo);

    }

    /**
     * Keyed by system WWN rather than LDAP UID, matching the systemWWN template on the member
     * link; the token goes to the logic module without a local empty check.
     */
    @GET
    @Path("/systems/dialogdata/createldap")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatacreateldap")
    public Response getDialogDataForLdapCreate(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @QueryParam("systemWWN") String systemWWN,
        @Context UriInfo uriInfo) throws BaseException {

        LdapConfigureDialogDataViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForLdapCreate(uriInfo.getBaseUri(),
            sessionToken,
            systemWWN);

        ObjectRepresentation<LdapConfigureDialogDataViewV1> representation = new ObjectRepresentation<LdapConfigureDialogDataViewV1>(
            wrapper, uriInfo);

        return okResponse(representation.getObject());
    }

    /**
     * Edit dialog data is looked up by LDAP UID alone; no system WWN is supplied.
     */
    @GET
    @Path("/systems/dialogdata/editldap")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataeditldap")
    public Response getDialogDataForLdapEdit(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @QueryParam("ldapUID") String ldapUID, @Context UriInfo uriInfo)
        throws BaseException {

        LdapConfigureDialogDataViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForLdapEdit(uriInfo.getBaseUri(),
            sessionToken,
            ldapUID);

        ObjectRepresentation<LdapConfigureDialogDataViewV1> representation = new ObjectRepresentation<LdapConfigureDialogDataViewV1>(
            wrapper, uriInfo);

        return okResponse(representation.getObject());
    }

    /**
     * Rejects a missing token with 401 before resolving the logic module, then loads certificate
     * dialog data for the given UID.
     */
    @GET
    @Path("/systems/dialogdata/configurecertificate")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataconfigurecertificate")
    public Response getDialogDataForLdapCertiticate(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @QueryParam("ldapUID") String ldapUID, @Context UriInfo uriInfo)
        throws BaseException {

        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        LdapCertificateDialogDataViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForLdapCertConfigure(uriInfo.getBaseUri(),
            sessionToken,
            ldapUID);
        ObjectRepresentation<LdapCertificateDialogDataViewV1> representation = new ObjectRepresentation<LdapCertificateDialogDataViewV1>(
            wrapper, uriInfo);
        return okResponse(representation.getObject());
    }

    /**
     * Although named like the other dialog-data getters, this is a PUT: the certificate to
     * validate comes in the JSON body, and the result is returned as certificate dialog data.
     */
    @PUT
    @Path("/systems/dialogdata/validatecertificate")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatavalidatecertificate")
    public Response getDialogDataForValidateLdapCertiticate(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken,
        JsonActionParameters<LdapCertificateValidateV1> parameters, @Context UriInfo uriInfo) throws BaseException {
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }
        LdapCertificateDialogDataViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForLdapCertValidate(uriInfo.getBaseUri(),
            sessionToken,
            parameters);
        ObjectRepresentation<LdapCertificateDialogDataViewV1> representation = new ObjectRepresentation<LdapCertificateDialogDataViewV1>(
            wrapper, uriInfo);
        return okResponse(representation.getObject());
    }

    /**
     * Authorization dialog data is returned as an LdapAuthorizationViewV1, not as a dedicated
     * dialog-data type.
     */
    @GET
    @Path("/systems/dialogdata/editauthorization")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataeditldapauthorization")
    public Response getDialogDataForLdapAuthorization(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @QueryParam("ldapUID") String ldapUID, @Context UriInfo uriInfo)
        throws BaseException {

        // Same 401 guard as getSingle.
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        LdapAuthorizationViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForLdapAuthorization(uriInfo.getBaseUri(),
            sessionToken,
            ldapUID);
        ObjectRepresentation<LdapAuthorizationViewV1> representation = new ObjectRepresentation<LdapAuthorizationViewV1>(wrapper, uriInfo);
        return okResponse(representation.getObject());
    }


    /**
     * The token is not checked here before the logic call.
     */
    @GET
    @Path("/systems/dialogdata/deleteldap")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatadeleteldap")
    public Response getDialogDataForLdapDelete(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @QueryParam("ldapUID") String ldapUID, @Context UriInfo uriInfo)
        throws BaseException {

        LdapDeleteDialogDataViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForLdapDelete(uriInfo.getBaseUri(),
            sessionToken,
            ldapUID);

        ObjectRepresentation<LdapDeleteDialogDataViewV1> representation = new ObjectRepresentation<LdapDeleteDialogDataViewV1>(wrapper,
            uriInfo);

        return okResponse(representation.getObject());
    }

    /**
     * Like the delete dialog, this takes only the ldapUID query parameter and no token check is
     * made here.
     */
    @GET
    @Path("/systems/dialogdata/testldapconnection")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatatestldapconnection")
    public Response getDialogDataForLdapTest(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @QueryParam("ldapUID") String ldapUID, @Context UriInfo uriInfo)
        throws BaseException {

        LdapTestDialogDataViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForLdapTest(uriInfo.getBaseUri(),
            sessionToken,
            ldapUID);

        ObjectRepresentation<LdapTestDialogDataViewV1> representation = new ObjectRepresentation<LdapTestDialogDataViewV1>(wrapper,
            uriInfo);

        return okResponse(representation.getObject());
    }

    /**
     * The only dialog endpoint whose key comes from a path segment rather than a query parameter;
     * it answers the dialogdatacopyldapconfig links added in addLdapLinks and getSingle.
     */
    @GET
    @Path("/systems/{SystemWWN}/dialogdata/copyldapconfig")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatacopyldapconfig")
    public Response getDialogDataForCopyLdapConfig(@HeaderParam("X-API-Version") String apiVersion,
        @HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN, @Context UriInfo uriInfo)
        throws BaseException {

        // Same 401 guard as the other token-checked endpoints.
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }

        LdapCopyConfigDialogDataViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForCopyLdapConfig(uriInfo.getBaseUri(),
            sessionToken,
            systemWWN);
        ObjectRepresentation<LdapCopyConfigDialogDataViewV1> representation = new ObjectRepresentation<LdapCopyConfigDialogDataViewV1>(
            wrapper, uriInfo);
        return okResponse(representation.getObject());
    }
}
