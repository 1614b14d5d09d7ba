/*
 * Declares the domain operations that the web layer calls, each taking the base URI and the
 * session token. The reads return DomainV1 models for all systems, for one system or for one UID,
 * and the changes return an ApplicationTaskResponse. In DomainLogicImpl the changes check their
 * input before the task starts, so a refusal comes back from the call itself as a BaseException.
 */
package com.hp.tpd.security.logic.interfaces;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.security.web.v1.model.domain.DomainCreateV1;
import com.hp.tpd.security.web.v1.model.domain.DomainEditV1;
import com.hp.tpd.security.web.v1.model.domain.DomainV1;
import com.hp.tpd.security.web.v1.model.domain.DomainsCreateV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;

import java.net.URI;
import java.util.List;

/**
 * Virtual domains of the systems that the session sees.
 */
public interface DomainLogic {

    List<DomainV1> getDomainWrappers(URI baseUri, String sessionToken) throws BaseException;

    List<DomainV1> getDomainWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException;

    DomainV1 getDomainWrapper(URI baseUri, String sessionToken, String systemWWN, String domainUID)
            throws BaseException;

    /**
     * Finds a domain by its UID alone, without naming the system; DomainLogicImpl passes a null
     * system WWN for this.
     */
    DomainV1 getDomainWrapperByUID(URI baseUri, String sessionToken, String domainUID) throws BaseException;

    ApplicationTaskResponse createDomain(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<DomainCreateV1> parameters) throws BaseException;

    ApplicationTaskResponse createDomains(URI baseUri, String sessionToken,
            JsonActionParameters<DomainsCreateV1> parameters) throws BaseException;

    ApplicationTaskResponse editDomain(URI baseUri, String sessionToken, String systemWWN, String domainUID,
            JsonActionParameters<DomainEditV1> parameters) throws BaseException;

    ApplicationTaskResponse deleteDomains(URI baseUri, String sessionToken, List<String> domainUIDs)
            throws BaseException;
}
