/*
 * Serves the LDAP configuration of storage systems, keyed by system WWN and LDAP UID, as a JAX-RS
 * resource under /ldapservice. Every endpoint except the two-factor check first answers 401 when
 * the Authorization header is null or empty. Each endpoint then resolves the LdapConfigLogic for
 * the X-API-Version header and delegates to it. Reads return hypermedia bodies, with getAll adding
 * per-member action links through getFilterableCollection and addLdapLinks. Create, edit, delete,
 * authorization edit and copy return 202 Accepted with the task and task URI that the logic's
 * ApplicationTaskResponse carries.
 */
package com.hp.tpd.security.web.v1.service;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.security.logic.interfaces.LdapConfigLogic;
import com.hp.tpd.security.web.v1.model.ldap.LdapAuthorizationEditV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapConfigV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapConfigureV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapConnectionTestV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapCopyV1;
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
import com.hp.tpd.share.web.wrappers.base.TrueFalseValue;
import com.hp.tpd.share.web.wrappers.list.WrappersListUtil;
import com.tpd.inform.api.TPDOperation;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/ldapservice")
@RegisterService("ldapservice")
public class LdapConfigRestV1 extends ServerResource {

   /**
    * Nothing is resolved at construction; the logic module is looked up per request instead.
    */
   public LdapConfigRestV1() throws LogicModuleNotFoundException {
      // no implementation
   }

   /**
    * Looked up on every call, so each request is served by the logic implementation that matches
    * its own X-API-Version header rather than one fixed at construction.
    */
   private LdapConfigLogic getLogicModule(String apiVersion) throws BaseException {
      return ServerResource.getLogicModule(apiVersion, LdapConfigLogic.class);
   }

   @Override
   protected Class<?> getLinkClass() {
      // getRedirectString uses this class to find the JAX-RS paths of methods named by string,
      // such as getAll and getSingle.
      return LdapConfigRestV1.class;
   }

   @Override
   protected String getLinkClassName() {
      // Same name as the @Path root and the @RegisterService value; HypermediaUtil receives it as
      // the service name when building action links.
      return "ldapservice";
   }

   /**
    * Filters the wrappers with a ChrpFilter built from the request URI, then decorates only the
    * members that survive, so removed wrappers never get links.
    */
   protected FilterableCollection<LdapConfigV1> getFilterableCollection(
         List<LdapConfigV1> wrappers, UriInfo uriInfo) throws BaseException {
      FilterableCollection<LdapConfigV1> collection = new FilterableCollection<>(wrappers, LdapConfigV1.class)
            .filter(new ChrpFilter(uriInfo));

      for (LdapConfigV1 wrapper : collection.getMembers())       {
         addLdapLinks(wrapper, uriInfo);
      }

      return collection;
   }

   /**
    * Adds a self link and five action links to one wrapper, each carrying its HTTP method so
    * clients know how to call it.
    */
   protected void addLdapLinks(LdapConfigV1 wrapper, UriInfo uriInfo) throws BaseException {
      // The self link points at getSingle's /systems/{SystemWWN}/ldaps/{LdapUID} path filled with
      // this wrapper's WWN and UID, not at the /ldaps path the list came from.
      String altPath = getRedirectString(uriInfo, getLinkClass(), "getAll", "getSingle",
            wrapper.getSystemWWN(), wrapper.getUID());

      wrapper.addLink("self", altPath);

      // Creation is a collection-level action, so only the system WWN is supplied, not the UID.
      HypermediaUtil.addLinkRelationWithMethod("createldap", "security", getLinkClassName(),
            "createldap", "POST", "", uriInfo, wrapper, wrapper.getSystemWWN());

      HypermediaUtil.addLinkRelationWithMethod("editldap", "security", getLinkClassName(),
            "editldap", "PUT", "", uriInfo, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());

      HypermediaUtil.addLinkRelationWithMethod("editldapauthorization", "security",
            getLinkClassName(), "editldapauthorization", "PUT", "", uriInfo, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());

      HypermediaUtil.addLinkRelationWithMethod("deleteldap", "security", getLinkClassName(),
            "deleteldap", "DELETE", "", uriInfo, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());

      HypermediaUtil.addLinkRelationWithMethod("testldapconnection", "security", getLinkClassName(),
            "testldapconnection", "POST", "", uriInfo, wrapper,
            wrapper.getSystemWWN(), wrapper.getUID());
   }

   @Path("/ldaps")
   @GET
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("ldapsall")
   public Response getAll(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
         @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         // The token check comes before the logic lookup, so a missing token yields 401 even when
         // the API version header is unusable.
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }

      // This overload takes no WWN and returns configurations across systems.
      List<LdapConfigV1> wrappers = getLogicModule(apiVersion).getLdapWrappers(uriInfo.getBaseUri(), sessionToken);
      FilterableCollection<LdapConfigV1> collection = getFilterableCollection(wrappers, uriInfo);
      Response resp = buildResponse(collection, uriInfo);
      // The cast relies on buildResponse putting a BaseHypermedia entity in the response; the meta
      // links are added to that entity in place.
      BaseHypermedia ldaps = (BaseHypermedia) resp.getEntity();
      HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, ldaps);
      HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, ldaps);

      // The collection-level createldap link appears only when the session may perform
      // SET_LDAP_CONFIG; the per-member links added earlier do not depend on this check.
      if (SessionCommunicator.isOperationAuthorized(
            uriInfo.getBaseUri(), sessionToken, TPDOperation.SET_LDAP_CONFIG)) {
      HypermediaUtil.addLinkRelation("security", getLinkClassName(), "createldap", uriInfo, ldaps);
      }

      return resp;
   }

   /**
    * Looks up a configuration by UID alone and answers with a move to the canonical system-scoped
    * path rather than returning the body.
    */
   @Path("/ldaps/{LdapUID}")
   @GET
   @Produces("application/json;charset=UTF-8")
   public Response getSingleByUID(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
         @PathParam("LdapUID") String ldapUID, @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }

      LdapConfigV1 wrapper = getLogicModule(apiVersion).getLdapWrapperByUID(uriInfo.getBaseUri(), sessionToken, ldapUID);

      // The WWN comes from the fetched wrapper, so the redirect is built from the UID and that
      // system's WWN and points at getSingle.
      String redirect = getRedirectString(uriInfo, getLinkClass(), "getSingleByUID", "getSingle", wrapper.getSystemWWN(),
            ldapUID);

      return movedResponse(redirect);
   }

   /**
    * Lists the configurations of one system. It filters directly instead of through
    * getFilterableCollection, so members carry no per-member links and no createldap link is
    * added.
    */
   @Path("/systems/{SystemWWN}/ldaps")
   @GET
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("ldaps")
   public Response getSystemAll(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
         @PathParam("SystemWWN") String systemWWN, @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }

      List<LdapConfigV1> wrappers = getLogicModule(apiVersion).getLdapWrappers(uriInfo.getBaseUri(), sessionToken, systemWWN);
      FilterableCollection<LdapConfigV1> collection = new FilterableCollection<>(wrappers, LdapConfigV1.class).filter(new ChrpFilter(
            uriInfo));
      Response resp = buildResponse(collection, uriInfo);
      BaseHypermedia ldaps = (BaseHypermedia) resp.getEntity();
      HypermediaUtil.addLinkRelation("security", "metaservice", "buildversion", uriInfo, ldaps);
      HypermediaUtil.addLinkRelation("security", "metaservice", "availableversions", uriInfo, ldaps);

      return resp;
   }

   @Path("/systems/{SystemWWN}/ldaps/{LdapUID}")
   @GET
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("ldap")
   public Response getSingle(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
         @PathParam("SystemWWN") String systemWWN, @PathParam("LdapUID") String ldapUID, @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }

      // Returned with 200 through ObjectRepresentation; no links are added here, so callers get
      // the wrapper as the logic module built it.
      LdapConfigV1 ldap = getLogicModule(apiVersion).getLdapWrapper(uriInfo.getBaseUri(), sessionToken, systemWWN, ldapUID);
      ObjectRepresentation<LdapConfigV1> representation = new ObjectRepresentation<>(ldap, uriInfo);

      return okResponse(representation.getObject());
   }

   /**
    * Creates a configuration with the target system named in the request body rather than in the
    * path.
    */
   @Path("/ldaps")
   @POST
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("createldap")
   public Response createLdapConfig(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
         JsonActionParameters<LdapConfigureV1> parameters, @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }
      // A JSON value that is not a string makes this cast throw ClassCastException instead of
      // producing the 400 below.
      String systemWWN = (String) parameters.getValue("systemWWN");

      if ((systemWWN == null) || systemWWN.isEmpty()) {
         // An absent or empty systemWWN is reported as 400 with extended error Ldaps.0002 before
         // any logic call is made.
         throw new BaseException("'systemWWN' not specified", Response.Status.BAD_REQUEST.getStatusCode())
               .setExtendedErrorMessage("Ldaps.0002", "systemWWN");
      }
      // The full parameters, including the systemWWN entry, go to the logic module; creation runs
      // as a task, hence the 202.
      ApplicationTaskResponse response = getLogicModule(apiVersion).createLdapConfig(uriInfo.getBaseUri(), sessionToken, systemWWN,
            parameters);

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   /**
    * Same creation as createLdapConfig, but the WWN comes from the path, so there is no body check
    * for it.
    */
   @Path("/systems/{SystemWWN}/ldaps")
   @POST
   @Produces("application/json;charset=UTF-8")
   public Response createLdapConfigForSystem(@HeaderParam("X-API-Version") String apiVersion,
         @HeaderParam("Authorization") String sessionToken,
         @PathParam("SystemWWN") String systemWWN,
         JsonActionParameters<LdapConfigureV1> parameters,
         @Context UriInfo uriInfo
         ) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }
      ApplicationTaskResponse response = getLogicModule(apiVersion).createLdapConfig(uriInfo.getBaseUri(), sessionToken, systemWWN,
            parameters);

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   @Path("/systems/{SystemWWN}/ldaps/{LdapUID}")
   @PUT
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("editldap")
   public Response editLdapConfig(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
         @PathParam("SystemWWN") String systemWWN, @PathParam("LdapUID") String ldapUID,
         JsonActionParameters<LdapConfigureV1> parameters, @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }
      // Body content is not checked here; the logic module receives the parameters unchanged.
      ApplicationTaskResponse response = getLogicModule(apiVersion).editLdapConfig(uriInfo.getBaseUri(), sessionToken, systemWWN, ldapUID,
            parameters);

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   @Path("/systems/{SystemWWN}/ldaps/{LdapUID}")
   @DELETE
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("deleteldap")
   public Response deleteLdapConfig(@HeaderParam("X-API-Version") String apiVersion,
         @HeaderParam("Authorization") String sessionToken,
         @PathParam("SystemWWN") String systemWWN,
         @PathParam("LdapUID") String ldapUID,
         @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }

      // An empty UID gets 400 with Security.0016; the token check above still runs first.
      if ((ldapUID == null) || ldapUID.isEmpty()) {
         throw new BaseException("Missing required parameter LdapUID",
               Response.Status.BAD_REQUEST.getStatusCode()).setExtendedErrorMessage("Security.0016", "LdapUID");
      }

      // The logic's delete takes a list of UIDs, so this single path UID becomes a one-element
      // list.
      List<String> ldapUIDs = Arrays.asList(ldapUID);
      ApplicationTaskResponse response = getLogicModule(apiVersion).deleteLdapConfig(uriInfo.getBaseUri(), sessionToken,
            systemWWN, ldapUIDs);

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   @Path("/systems/{SystemWWN}/ldaps/{LdapUID}/authorization")
   @PUT
   @Consumes("application/json;charset=UTF-8")
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("editldapauthorization")
   public Response editLdapAuthorization(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
         @PathParam("SystemWWN") String systemWWN, @PathParam("LdapUID") String ldapUID,
         JsonActionParameters<LdapAuthorizationEditV1> editAuthorization, @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }

      // Besides the edit body, the logic also receives the absolute path of this request.
      ApplicationTaskResponse response = getLogicModule(apiVersion).editLdapAuthorization(uriInfo.getBaseUri(), sessionToken, systemWWN, ldapUID,
            editAuthorization, uriInfo.getAbsolutePath());

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }

   @Path("/systems/{SystemWWN}/ldaps/{LdapUID}/testldapconnection")
   @POST
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("testldapconnection")
   public Response testLdapConnection(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
         @PathParam("SystemWWN") String systemWWN, @PathParam("LdapUID") String ldapUID,
         JsonActionParameters<LdapConnectionTestV1> ldapConnectionTest, @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }

      // Unlike the other POST and PUT endpoints, this returns 200 with the logic's result object
      // directly instead of a task.
      Object response = getLogicModule(apiVersion).testLdapConnection(uriInfo.getBaseUri(), sessionToken, systemWWN, ldapUID,
            ldapConnectionTest);

      return okResponse(response);
   }


   @GET
   @Path("/verifytwofactor")
   @Produces("application/json;charset=UTF-8")
   public Response verifyLdapConfigAllSame(@HeaderParam("X-API-Version") String apiVersion,
         @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo) throws BaseException {

      // The token is passed to the logic module as received; the boolean result is wrapped in
      // TrueFalseValue to give the response a JSON body.
      boolean allSame = getLogicModule(apiVersion).verifyLdapForTwoFactor(uriInfo.getBaseUri(), sessionToken);

      return okResponse(new TrueFalseValue(allSame));
   }

   /**
    * Copies the LDAP configuration of the path system onto the systems listed in the targetSystems
    * matrix parameter, for example /systems/W0/copyLdap;targetSystems=W1,W2.
    */
   @PUT
   @Path("/systems/{systemWWN}/copyLdap")
   @Consumes("application/json;charset=UTF-8")
   @Produces("application/json;charset=UTF-8")
   @RegisterLinkRelation("copyldaptosystems")
   public Response makeAllLdapConfigSame(@HeaderParam("X-API-Version") String apiVersion,
         @HeaderParam("Authorization") String sessionToken, @PathParam("systemWWN") String systemWWN,
         @MatrixParam("targetSystems") String targetSystems, JsonActionParameters<LdapCopyV1> parameters,
         @Context UriInfo uriInfo) throws BaseException {
      if ((sessionToken == null) || sessionToken.isEmpty()) {
         return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
      }

      // The matrix value is split by WrappersListUtil with "," as the separator.
      List<String> targetSystemWWNs = WrappersListUtil.asListWithQuotesStripped(targetSystems,",");

      // With no targets the endpoint answers 204 without calling the logic module, so no task is
      // started.
      if (targetSystemWWNs == null || targetSystemWWNs.isEmpty()) {
         return noContentResponse();
      }

      ApplicationTaskResponse response = getLogicModule(apiVersion).makeAllLdapConfigSame(uriInfo.getBaseUri(), sessionToken, systemWWN,
            targetSystemWWNs, parameters);

      return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
   }
}
