/*
 * Reads, creates, edits, removes and copies the device "ldap" object of a system, and tests a bind
 * against the server it names. Reads turn device objects into LdapConfigV1 models through the
 * overridable wrap. Each change first looks up the object and checks the session's SET right
 * through SecurityUtils, then validates the body. Only then does it hand the device call to
 * ApplicationTaskResponse.run, so every refusal is thrown before a task exists. testLdapConnection
 * binds live and reports the outcome as a map, while verifyLdapForTwoFactor and
 * makeAllLdapConfigSame compare or copy configurations across systems.
 */
package com.hp.tpd.security.logic.tpd;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.security.logic.interfaces.LdapConfigLogic;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.security.web.v1.model.ldap.LdapAuthorizationEditV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapConfigV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapConfigureV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapConnectionTestV1;
import com.hp.tpd.security.web.v1.model.ldap.LdapCopyV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;
import com.tpd.inform.api.TPDOperation;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;

/**
 * A system's LDAP configuration is its device "ldap" object, at most one per system: its attributes are the
 * parameters, the authorization map ("authorizations") and the CA certificate in PEM ("sslCaCert").
 */
public class LdapConfigLogicImpl implements LdapConfigLogic {

    /**
     * Object kind used in every lookup and device call here; protected so that subclasses query
     * the same objects.
     */
    protected static final String KIND = "ldap";
    private static final String AUTHORIZATIONS = "authorizations";
    /**
     * The single operation for every LDAP change: both the right that checkAuthorized demands and
     * the operation passed to add, replace and remove.
     */
    private static final TPDOperation SET = TPDOperation.SET_LDAP_CONFIG;

    @Override
    public List<LdapConfigV1> getLdapWrappers(URI baseUri, String sessionToken) throws BaseException {
        return wrap(baseUri, sessionToken, SecurityUtils.getObjects(baseUri, sessionToken, KIND));
    }

    @Override
    public List<LdapConfigV1> getLdapWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException {
        return wrap(baseUri, sessionToken, SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, KIND));
    }

    @Override
    public LdapConfigV1 getLdapWrapper(URI baseUri, String sessionToken, String systemWWN, String ldapUID)
            throws BaseException {
        return wrap(baseUri, sessionToken, SecurityUtils.getObject(baseUri, sessionToken, systemWWN, KIND, ldapUID));
    }

    @Override
    public LdapConfigV1 getLdapWrapperByUID(URI baseUri, String sessionToken, String ldapUID) throws BaseException {
        // Delegates with a null system WWN, leaving SecurityUtils.getObject to find the object by
        // its UID.
        return getLdapWrapper(baseUri, sessionToken, null, ldapUID);
    }

    /** The model of one configuration. */
    protected LdapConfigV1 wrap(URI baseUri, String sessionToken, TPDObject ldap) throws BaseException {
        // An override here also changes the list form below, which calls this method for each
        // object.
        return new LdapConfigV1(ldap);
    }

    private List<LdapConfigV1> wrap(URI baseUri, String sessionToken, List<TPDObject> ldaps) throws BaseException {
        List<LdapConfigV1> wrappers = new ArrayList<>();
        for (TPDObject ldap : ldaps) {
            wrappers.add(wrap(baseUri, sessionToken, ldap));
        }
        return wrappers;
    }

    @Override
    public ApplicationTaskResponse createLdapConfig(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<LdapConfigureV1> parameters) throws BaseException {
        // Existence is looked up before the right is checked, but the 409 is thrown only after
        // checkAuthorized, so a session without the right gets that refusal first.
        boolean configured = !SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, KIND).isEmpty();
        SecurityUtils.checkAuthorized(baseUri, sessionToken, systemWWN, SET);
        if (configured) {
            throw new BaseException("System " + systemWWN + " already has an LDAP configuration", 409);
        }
        TPDObject ldap = new TPDObject(KIND, null, null);
        // The new object gets its attributes only through change, which also refuses a bad
        // certificate before the task starts.
        change(ldap, parameters);
        return ApplicationTaskResponse.run(baseUri, "Configure LDAP on system " + systemWWN,
                task -> TPDDevice.add(sessionToken, SET, systemWWN, KIND, ldap, null));
    }

    @Override
    public ApplicationTaskResponse editLdapConfig(URI baseUri, String sessionToken, String systemWWN, String ldapUID,
            JsonActionParameters<LdapConfigureV1> parameters) throws BaseException {
        // The object is changed in memory before the task starts, so a bad certificate refuses the
        // edit with 400 and no task runs.
        TPDObject ldap = writable(baseUri, sessionToken, systemWWN, ldapUID);
        change(ldap, parameters);
        return ApplicationTaskResponse.run(baseUri, "Edit LDAP configuration of system " + systemWWN,
                task -> TPDDevice.replace(sessionToken, SET, ldap, null));
    }

    /** Sets the parameters that the body gives; a certificate must be one. */
    private static void change(TPDObject ldap, JsonActionParameters<LdapConfigureV1> parameters)
            throws BaseException {
        // A null body gives an empty map, which sets nothing; only keys present in the body are
        // written, and this code leaves every other attribute as it was.
        Map<String, Object> changes = parameters == null ? Map.of() : parameters.getParameters().parameters();
        // The certificate is parsed before any attribute is set, so a bad PEM leaves the object
        // untouched.
        if (changes.get("sslCaCert") != null) {
            certificate(changes.get("sslCaCert"));
        }
        changes.forEach(ldap::setAttribute);
    }

    @Override
    public ApplicationTaskResponse deleteLdapConfig(URI baseUri, String sessionToken, String systemWWN,
            List<String> ldapUIDs) throws BaseException {
        // Every UID is looked up and authorized before the task starts, so one missing or
        // forbidden configuration refuses the whole request and nothing is removed; an empty list
        // runs a task that removes nothing.
        List<TPDObject> ldaps = new ArrayList<>();
        for (String ldapUID : ldapUIDs) {
            ldaps.add(writable(baseUri, sessionToken, systemWWN, ldapUID));
        }
        return ApplicationTaskResponse.run(baseUri, "Remove LDAP configuration of system " + systemWWN, task -> {
            for (TPDObject ldap : ldaps) {
                TPDDevice.remove(sessionToken, SET, ldap);
            }
        });
    }

    @Override
    public ApplicationTaskResponse editLdapAuthorization(URI baseUri, String sessionToken, String systemWWN,
            String ldapUID, JsonActionParameters<LdapAuthorizationEditV1> parameters, URI requestPath)
            throws BaseException {
        TPDObject ldap = writable(baseUri, sessionToken, systemWWN, ldapUID);
        // A null body and a body without the map are both refused as a missing parameter.
        List<Map<String, String>> map = parameters == null ? null : parameters.getParameters().getAuthorizations();
        if (map == null) {
            throw missing(AUTHORIZATIONS);
        }
        // Every row must name a role of this system; the list then replaces the stored map whole,
        // with no merge with earlier rows.
        checkGroups(systemWWN, map);
        ldap.setAttribute(AUTHORIZATIONS, map);
        return ApplicationTaskResponse.run(baseUri, "Edit LDAP authorizations of system " + systemWWN,
                task -> TPDDevice.replace(sessionToken, SET, ldap, null));
    }

    /**
     * Binds to the configured server as the user (DN: userAttribute=user,userDnBase) with a short timeout; a failed
     * bind is an outcome, not an error.
     */
    @Override
    public Object testLdapConnection(URI baseUri, String sessionToken, String systemWWN, String ldapUID,
            JsonActionParameters<LdapConnectionTestV1> parameters) throws BaseException {
        TPDObject ldap = SecurityUtils.getObject(baseUri, sessionToken, systemWWN, KIND, ldapUID);
        LdapConnectionTestV1 test = parameters == null ? new LdapConnectionTestV1() : parameters.getParameters();
        // An empty password would bind anonymously and succeed.
        if (test.getUser() == null || test.getUser().isEmpty()) {
            throw missing("user");
        }
        if (test.getPassword() == null || test.getPassword().isEmpty()) {
            throw missing("password");
        }
        String url = (Boolean.parseBoolean(String.valueOf(ldap.getAttribute("ldapSSL"))) ? "ldaps://" : "ldap://")
                + ldap.getAttribute("ldapServer") + ":" + ldap.getAttribute("ldapPort");
        // Rdn.escapeValue escapes characters that have meaning in a DN, so a user a,b becomes a\,b
        // and cannot add RDNs. Example: userAttribute uid, user jo, userDnBase ou=people give
        // uid=jo,ou=people.
        String dn = ldap.getAttribute("userAttribute") + "=" + Rdn.escapeValue(test.getUser()) + ","
                + ldap.getAttribute("userDnBase");
        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, dn);
        env.put(Context.SECURITY_CREDENTIALS, test.getPassword());
        // Both values are milliseconds, so an unreachable or silent server costs at most about 5
        // seconds per phase.
        env.put("com.sun.jndi.ldap.connect.timeout", "5000");
        env.put("com.sun.jndi.ldap.read.timeout", "5000");
        try {
            // Creating the context performs the bind; it is closed at once because only the
            // outcome is reported.
            new InitialDirContext(env).close();
            return Map.of("success", true, "message", "Bound to " + url + " as " + dn);
        } catch (NamingException e) {
            // Map.of rejects null values, so String.valueOf turns a null message into the text
            // "null"; a root cause, when present, is appended in parentheses.
            return Map.of("success", false, "message", e.getRootCause() == null ? String.valueOf(e.getMessage())
                    : e.getMessage() + " (" + e.getRootCause() + ")");
        }
    }

    /** Whether every system seen has a configuration, all with the same parameters (the map aside). */
    @Override
    public boolean verifyLdapForTwoFactor(URI baseUri, String sessionToken) throws BaseException {
        // Maps compare by content, so systems with identical parameters add a single element to
        // the set.
        Set<Map<String, Object>> parameters = new HashSet<>();
        for (TPDObject system : SessionCommunicator.getSystems(baseUri, sessionToken)) {
            Map<String, Object> config = config(system.getUID());
            // A single system without a configuration settles the answer as false.
            if (config == null) {
                return false;
            }
            config.remove(AUTHORIZATIONS);
            parameters.add(config);
        }
        // Exactly one distinct element means all systems agree. Example: three systems where one
        // has another ldapPort give two elements and false; no systems at all give zero and false.
        return parameters.size() == 1;
    }

    @Override
    public ApplicationTaskResponse makeAllLdapConfigSame(URI baseUri, String sessionToken, String systemWWN,
            List<String> targetSystemWWNs, JsonActionParameters<LdapCopyV1> parameters) throws BaseException {
        List<TPDObject> sources = SecurityUtils.getObjects(baseUri, sessionToken, systemWWN, KIND);
        if (sources.isEmpty()) {
            throw new BaseException("System " + systemWWN + " has no LDAP configuration", 404)
                    .setExtendedErrorMessage("Security.0001", systemWWN);
        }
        TPDObject source = sources.get(0);
        // All targets are checked before the task starts. Each target must pass checkAuthorized
        // for SET, and the source's map must name only roles the target has, since the map is
        // copied with the other attributes.
        for (String target : targetSystemWWNs) {
            SecurityUtils.getSystemName(baseUri, sessionToken, target);
            SecurityUtils.checkAuthorized(baseUri, sessionToken, target, SET);
            checkGroups(target, authorizations(source));
        }
        return ApplicationTaskResponse.run(baseUri, "Copy LDAP configuration of system " + systemWWN, task -> {
            for (String target : targetSystemWWNs) {
                // A target without a configuration receives the source object through add. A
                // target that has one gets all its attributes cleared and refilled from the
                // source, so attributes only the target had are dropped.
                List<TPDObject> ldaps = TPDDevice.find(target, KIND);
                if (ldaps.isEmpty()) {
                    TPDDevice.add(sessionToken, SET, target, KIND, source, null);
                } else {
                    TPDObject ldap = ldaps.get(0);
                    ldap.getAttributes().clear();
                    ldap.getAttributes().putAll(source.getAttributes());
                    TPDDevice.replace(sessionToken, SET, ldap, null);
                }
            }
        });
    }

    /** A configuration that the session may change: 404 when there is none, 403 without the right. */
    private static TPDObject writable(URI baseUri, String sessionToken, String systemWWN, String ldapUID)
            throws BaseException {
        TPDObject ldap = SecurityUtils.getObject(baseUri, sessionToken, systemWWN, KIND, ldapUID);
        SecurityUtils.checkAuthorized(baseUri, sessionToken, systemWWN, SET);
        return ldap;
    }

    /** Refuses with 400 a map row whose group names no role of the system. */
    private static void checkGroups(String systemWWN, List<Map<String, String>> map) throws BaseException {
        List<String> roles = SecurityUtils.getNames(systemWWN, "role");
        for (Map<String, String> row : map) {
            // A null row is read as a null group, and a group missing from the system's role names
            // refuses the whole map with 400 before anything is stored.
            String group = row == null ? null : row.get("authorizationGroup");
            if (!roles.contains(group)) {
                throw new BaseException("Authorization group " + group + " names no role of system " + systemWWN, 400);
            }
        }
    }

    /**
     * Shared 400 for absent inputs, tagged with extended message Security.0016 and the parameter's
     * name.
     */
    private static BaseException missing(String name) {
        return new BaseException("Missing required parameter " + name, 400)
                .setExtendedErrorMessage("Security.0016", name);
    }

    /** The authorization map of a configuration. */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, String>> authorizations(TPDObject ldap) {
        // A configuration without the attribute yields an empty list, so checkGroups then has no
        // rows to refuse.
        return (List<Map<String, String>>) ldap.getAttributes().getOrDefault(AUTHORIZATIONS, List.of());
    }

    /** The attributes of a system's configuration (a copy), or null when it has none. */
    protected static Map<String, Object> config(String systemWWN) {
        List<TPDObject> ldaps = TPDDevice.find(systemWWN, KIND);
        // Only the first object found is used, and callers read null as the system having no
        // configuration.
        return ldaps.isEmpty() ? null : ldaps.get(0).getAttributes();
    }

    /** The certificate of a PEM; anything else is a 400. */
    protected static X509Certificate certificate(Object pem) throws BaseException {
        try {
            // The text is encoded as US-ASCII, as PEM is, and generateCertificate returns one
            // certificate from the stream. A ClassCastException is handled like a parse failure:
            // both become a 400 carrying the exception's message.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(String.valueOf(pem).getBytes(StandardCharsets.US_ASCII)));
        } catch (CertificateException | ClassCastException e) {
            throw new BaseException("Not a certificate in PEM: " + e.getMessage(), 400);
        }
    }
}
