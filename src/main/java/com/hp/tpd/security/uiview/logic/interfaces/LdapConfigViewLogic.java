/*
 * Declares the lookups behind the LDAP screens: configuration views, their authorization mappings
 * and the data each LDAP dialog opens with. Every method takes the request's base URI and the
 * session token and may raise BaseException. In the implementation, the lookups keyed by ldapUID
 * alone find the configuration without a system WWN, while create, copy and the single-view lookup
 * name the system explicitly.
 */
package com.hp.tpd.security.uiview.logic.interfaces;

import com.hp.tpd.security.uiview.v1.model.ldap.LdapAuthorizationMapViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapAuthorizationViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapCertificateDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapCertificateValidateV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapConfigViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapConfigureDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapCopyConfigDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapDeleteDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.ldap.LdapTestDialogDataViewV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;

import java.net.URI;
import java.util.List;

/**
 * LDAP configuration views and the data of the LDAP dialogs.
 */
public interface LdapConfigViewLogic {

    List<LdapConfigViewV1> getLdapWrappers(URI baseUri, String sessionToken) throws BaseException;

    LdapConfigViewV1 getLdapWrapper(URI baseUri, String sessionToken, String systemWWN, String ldapUID)
            throws BaseException;

    /**
     * Returns one row per authorization mapping of the configuration, pairing an authorization
     * group with its group DN.
     */
    List<LdapAuthorizationMapViewV1> getLdapAuthView(URI baseUri, String sessionToken, String systemWWN,
            String ldapUID) throws BaseException;

    LdapConfigureDialogDataViewV1 getDialogDataForLdapCreate(URI baseUri, String sessionToken, String systemWWN)
            throws BaseException;

    LdapConfigureDialogDataViewV1 getDialogDataForLdapEdit(URI baseUri, String sessionToken, String ldapUID)
            throws BaseException;

    LdapCertificateDialogDataViewV1 getDialogDataForLdapCertConfigure(URI baseUri, String sessionToken,
            String ldapUID) throws BaseException;

    /**
     * Works on a certificate the client sends in the action parameters rather than on a stored
     * configuration.
     */
    LdapCertificateDialogDataViewV1 getDialogDataForLdapCertValidate(URI baseUri, String sessionToken,
            JsonActionParameters<LdapCertificateValidateV1> parameters) throws BaseException;

    LdapAuthorizationViewV1 getDialogDataForLdapAuthorization(URI baseUri, String sessionToken, String ldapUID)
            throws BaseException;

    LdapDeleteDialogDataViewV1 getDialogDataForLdapDelete(URI baseUri, String sessionToken, String ldapUID)
            throws BaseException;

    LdapTestDialogDataViewV1 getDialogDataForLdapTest(URI baseUri, String sessionToken, String ldapUID)
            throws BaseException;

    /**
     * systemWWN is the source of the copy; the result lists the other systems the session sees.
     */
    LdapCopyConfigDialogDataViewV1 getDialogDataForCopyLdapConfig(URI baseUri, String sessionToken,
            String systemWWN) throws BaseException;
}
