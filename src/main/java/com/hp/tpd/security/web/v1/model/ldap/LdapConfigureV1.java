package com.hp.tpd.security.web.v1.model.ldap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * The body of an LDAP configuration or change: the parameters it sets (a null removes one).
 */
public class LdapConfigureV1 {

    /** The parameters a body may set, named as the configuration's attributes. */
    private static final List<String> PARAMETERS = List.of("ldapServer", "ldapPort", "ldapSSL", "allowSshKey",
            "domainNameAttribute", "domainNamePrefix", "binding", "saslMechanism", "ldapServerName", "kerberosRealm",
            "kerberosServer", "accountsDn", "accountObject", "accountNameAttribute", "memberOfAttribute",
            "memberAttribute", "groupObject", "startTls", "requestCert", "groupsDn", "groupNameAttribute",
            "userDnBase", "userAttribute", "sslCaCert");

    /**
     * A LinkedHashMap keeps the body's order. A JSON null is kept as a null value, so a removal
     * still shows up as a present key.
     */
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    /**
     * Jackson calls this for each body property that has no setter. A name not in PARAMETERS is
     * dropped without error, so a misspelt name changes nothing.
     */
    @JsonAnySetter
    public void setParameter(String name, Object value) {
        if (PARAMETERS.contains(name)) {
            parameters.put(name, value);
        }
    }

    /** The parameters that the body sets. */
    public Map<String, Object> parameters() {
        // Returns the live map, not a copy.
        return parameters;
    }
}
