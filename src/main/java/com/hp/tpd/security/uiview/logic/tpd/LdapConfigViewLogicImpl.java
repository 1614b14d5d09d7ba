/*
 * Builds LDAP configuration views on top of the inherited LDAP logic and assembles the data for
 * each LDAP dialog. The overridden wrap adds the system name and the parsed certificate to each
 * configuration, so the edit, certificate, delete and test dialogs all start from getLdapWrapper
 * and reuse what wrap built. Authorization rows come from the inherited authorizations helper. The
 * copy dialog compares the inherited config maps of the source and each other system. KIND,
 * certificate, authorizations and config come from the superclass.
 */
package com.hp.tpd.security.uiview.logic.tpd;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.security.logic.tpd.LdapConfigLogicImpl;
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
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.tpd.inform.api.TPDObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * LDAP configurations with their system name and certificate fields, and the data of the LDAP dialogs.
 */
public class LdapConfigViewLogicImpl extends LdapConfigLogicImpl implements LdapConfigViewLogic {

    /** The configurations as views (wrap builds them), satisfying both interfaces. */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List getLdapWrappers(URI baseUri, String sessionToken) throws BaseException {
        return super.getLdapWrappers(baseUri, sessionToken);
    }

    @Override
    public LdapConfigViewV1 getLdapWrapper(URI baseUri, String sessionToken, String systemWWN, String ldapUID)
            throws BaseException {
        // The cast holds only while the superclass builds this result through wrap, which here
        // returns LdapConfigViewV1.
        return (LdapConfigViewV1) super.getLdapWrapper(baseUri, sessionToken, systemWWN, ldapUID);
    }

    @Override
    protected LdapConfigViewV1 wrap(URI baseUri, String sessionToken, TPDObject ldap) throws BaseException {
        // When the configuration has no sslCaCert, the certificate data is built from null instead
        // of calling certificate.
        Object pem = ldap.getAttribute("sslCaCert");
        return new LdapConfigViewV1(ldap, SecurityUtils.getSystemName(baseUri, sessionToken, ldap.getParentUID()),
                new LdapCertificateDialogDataViewV1(pem == null ? null : certificate(pem)));
    }

    @Override
    public List<LdapAuthorizationMapViewV1> getLdapAuthView(URI baseUri, String sessionToken, String systemWWN,
            String ldapUID) throws BaseException {
        return rows(SecurityUtils.getObject(baseUri, sessionToken, systemWWN, KIND, ldapUID));
    }

    private static List<LdapAuthorizationMapViewV1> rows(TPDObject ldap) {
        // Each authorization map becomes one row of its authorizationGroup and groupDN values, in
        // the order authorizations returns them.
        return authorizations(ldap).stream()
                .map(row -> new LdapAuthorizationMapViewV1(row.get("authorizationGroup"), row.get("groupDN")))
                .collect(Collectors.toList());
    }

    @Override
    public LdapConfigureDialogDataViewV1 getDialogDataForLdapCreate(URI baseUri, String sessionToken,
            String systemWWN) throws BaseException {
        // The final null marks a new configuration, so there is no existing one to prefill.
        return new LdapConfigureDialogDataViewV1(systemWWN,
                SecurityUtils.getSystemName(baseUri, sessionToken, systemWWN), SecurityUtils.getNames(systemWWN, "role"), null);
    }

    @Override
    public LdapConfigureDialogDataViewV1 getDialogDataForLdapEdit(URI baseUri, String sessionToken, String ldapUID)
            throws BaseException {
        // Passes null for the system WWN, so the configuration is found by its UID alone; the
        // system WWN and name are then read from the view.
        LdapConfigViewV1 ldap = getLdapWrapper(baseUri, sessionToken, null, ldapUID);
        return new LdapConfigureDialogDataViewV1(ldap.getSystemWWN(), ldap.getSystemName(),
                SecurityUtils.getNames(ldap.getSystemWWN(), "role"), ldap);
    }

    @Override
    public LdapCertificateDialogDataViewV1 getDialogDataForLdapCertConfigure(URI baseUri, String sessionToken,
            String ldapUID) throws BaseException {
        // Returns the certificate data that wrap already derived from the stored sslCaCert.
        return getLdapWrapper(baseUri, sessionToken, null, ldapUID).getCertificate();
    }

    @Override
    public LdapCertificateDialogDataViewV1 getDialogDataForLdapCertValidate(URI baseUri, String sessionToken,
            JsonActionParameters<LdapCertificateValidateV1> parameters) throws BaseException {
        // Its result is unused. The call comes before any parsing, so if the session lookup
        // throws, no certificate is read.
        SessionCommunicator.getUserName(baseUri, sessionToken);
        // Null parameters pass null straight to certificate here, whereas wrap skips certificate
        // when no certificate is stored.
        return new LdapCertificateDialogDataViewV1(
                certificate(parameters == null ? null : parameters.getParameters().getSslCaCert()));
    }

    @Override
    public LdapAuthorizationViewV1 getDialogDataForLdapAuthorization(URI baseUri, String sessionToken,
            String ldapUID) throws BaseException {
        TPDObject ldap = SecurityUtils.getObject(baseUri, sessionToken, null, KIND, ldapUID);
        // The role names offered come from the system that owns the configuration, which is its
        // parent UID.
        return new LdapAuthorizationViewV1(rows(ldap), SecurityUtils.getNames(ldap.getParentUID(), "role"));
    }

    @Override
    public LdapDeleteDialogDataViewV1 getDialogDataForLdapDelete(URI baseUri, String sessionToken, String ldapUID)
            throws BaseException {
        return new LdapDeleteDialogDataViewV1(getLdapWrapper(baseUri, sessionToken, null, ldapUID));
    }

    @Override
    public LdapTestDialogDataViewV1 getDialogDataForLdapTest(URI baseUri, String sessionToken, String ldapUID)
            throws BaseException {
        return new LdapTestDialogDataViewV1(getLdapWrapper(baseUri, sessionToken, null, ldapUID));
    }

    /** The source system and every other system seen, each with whether its configuration equals the source's. */
    @Override
    public LdapCopyConfigDialogDataViewV1 getDialogDataForCopyLdapConfig(URI baseUri, String sessionToken,
            String systemWWN) throws BaseException {
        String systemName = SecurityUtils.getSystemName(baseUri, sessionToken, systemWWN);
        // Null when the source system has no configuration; every target then gets sameConfig
        // false.
        Map<String, Object> source = config(systemWWN);
        List<Map<String, Object>> targets = new ArrayList<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            // Skips the source itself by comparing UIDs.
            if (!system.getUID().equals(systemWWN)) {
                // sameConfig uses Map.equals, so two systems match only when their config maps
                // hold the same keys with equal values.
                targets.add(Map.of("systemWWN", system.getUID(), "systemName", system.getName(),
                        "sameConfig", source != null && source.equals(config(system.getUID()))));
            }
        }
        return new LdapCopyConfigDialogDataViewV1(systemWWN, systemName, targets);
    }
}
