/*
 * Declares the LDAP configuration operations. The reads return LdapConfigV1 models for all
 * systems, for one system or for one UID, and the changes return an ApplicationTaskResponse. There
 * is also a connection test, a two-factor check and a copy of one system's configuration to
 * others. Every call takes the base URI and the session token and can end in a BaseException.
 */
package com.hp.tpd.security.logic.interfaces;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.security.web.v1.model.ldap.LdapAuthorizationEditV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapConfigV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapConfigureV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapConnectionTestV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapCopyV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;

import java.net.URI;
import java.util.List;

/**
 * LDAP configurations of the systems that the session sees.
 */
public interface LdapConfigLogic {

    List<LdapConfigV1> getLdapWrappers(URI baseUri, String sessionToken) throws BaseException;

    List<LdapConfigV1> getLdapWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException;

    LdapConfigV1 getLdapWrapper(URI baseUri, String sessionToken, String systemWWN, String ldapUID)
            throws BaseException;

    LdapConfigV1 getLdapWrapperByUID(URI baseUri, String sessionToken, String ldapUID) throws BaseException;

    ApplicationTaskResponse createLdapConfig(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<LdapConfigureV1> parameters) throws BaseException;

    ApplicationTaskResponse editLdapConfig(URI baseUri, String sessionToken, String systemWWN, String ldapUID,
            JsonActionParameters<LdapConfigureV1> parameters) throws BaseException;

    /**
     * Takes a list of configuration UIDs on one system, so several can be removed in one call
     * answered by one task response.
     */
    ApplicationTaskResponse deleteLdapConfig(URI baseUri, String sessionToken, String systemWWN, List<String> ldapUIDs)
            throws BaseException;

    ApplicationTaskResponse editLdapAuthorization(URI baseUri, String sessionToken, String systemWWN, String ldapUID,
            JsonActionParameters<LdapAuthorizationEditV1> parameters, URI requestPath) throws BaseException;

    Object testLdapConnection(URI baseUri, String sessionToken, String systemWWN, String ldapUID,
            JsonActionParameters<LdapConnectionTestV1> parameters) throws BaseException;

    /**
     * Answers with a plain boolean and takes no system WWN, only the base URI and the session
     * token.
     */
    boolean verifyLdapForTwoFactor(URI baseUri, String sessionToken) throws BaseException;

    /**
     * Takes a source system WWN and a list of target system WWNs, with the copy parameters carried
     * in the body.
     */
    ApplicationTaskResponse makeAllLdapConfigSame(URI baseUri, String sessionToken, String systemWWN,
            List<String> targetSystemWWNs, JsonActionParameters<LdapCopyV1> parameters) throws BaseException;
}
