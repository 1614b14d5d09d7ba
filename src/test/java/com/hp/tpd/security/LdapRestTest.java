/*
 * Drives the LDAP configuration service and its view service end to end through Rest's in-memory
 * dispatcher, and every test starts from the seed state that Rest.reset restores. Read tests check
 * totals, the links each token is offered and the 301 move from a bare uid path to its system
 * path. Writes answer 202 and are read straight back, so the tests expect each task to have
 * finished before its answer returns. Other tests check that refusals come back as status codes,
 * run a live connection test against an in-memory directory, and cover certificate details, the
 * copy dialog and the data of each dialog.
 */
package com.hp.tpd.security;

import static com.hp.tpd.security.Rest.A;
import static com.hp.tpd.security.Rest.ADMIN;
import static com.hp.tpd.security.Rest.Answer.links;
import static com.hp.tpd.security.Rest.B;
import static com.hp.tpd.security.Rest.VIEWER;
import static com.hp.tpd.security.Rest.call;
import static com.hp.tpd.security.Rest.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.tpd.security.Rest.Answer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.codehaus.jackson.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** LDAP configurations and their views. */
class LdapRestTest {

    /**
     * S prefixes the configuration service and V the view service; both end in a slash so a system
     * WWN can follow directly.
     */
    private static final String S = "/ldapservice/systems/";
    private static final String V = "/ldapviewservice/systems/";
    /**
     * Path of the seed configuration ldap-a on system A, which the tests expect to exist after
     * every reset.
     */
    private static final String LDAP_A = S + A + "/ldaps/ldap-a";

    @BeforeEach
    void fresh() {
        Rest.reset();
    }

    @Test
    void ldapsListedFilteredAndLinked() {
        Answer all = get("/ldapservice/ldaps", ADMIN);
        // The seed holds a single configuration, and an ADMIN listing carries the create and
        // available-versions links once each.
        assertEquals(1, all.json.path("total").asInt());
        assertEquals(1, links(all.json, "createldap").size());
        assertEquals(1, links(all.json, "availableversions").size());
        JsonNode ldap = all.json.path("members").get(0);
        assertEquals("http://localhost" + LDAP_A + "/testldapconnection", links(ldap, "testldapconnection").get(0));
        assertEquals(6, ldap.path("links").size());
        // The same listing for VIEWER has no create link, while VIEWER can still read the system
        // collection and the single configuration.
        assertTrue(links(get("/ldapservice/ldaps", VIEWER).json, "createldap").isEmpty());
        assertEquals(1, get(S + A + "/ldaps", VIEWER).json.path("total").asInt());
        assertEquals(389, get(LDAP_A, VIEWER).json.path("ldapPort").asInt());
        // A configuration asked for by uid alone answers 301, with a Location pointing at its
        // system-scoped path.
        Answer moved = get("/ldapservice/ldaps/ldap-a", ADMIN);
        assertEquals(301, moved.status);
        assertEquals("http://localhost" + LDAP_A, moved.header("Location"));
    }

    @Test
    void configureEditAndRemoveRunAsTasks() {
        // Posting to the root collection names the target system in the body; the 202 marks a
        // task, yet the GET that follows already sees the new configuration on B.
        assertEquals(202, call("POST", "/ldapservice/ldaps", ADMIN, "{`systemWWN`: `" + B + "`, `ldapServer`: `b`}").status);
        JsonNode ldap = get(S + B + "/ldaps", ADMIN).json.path("members").get(0);
        assertEquals("b", ldap.path("ldapServer").asText());
        // The uid is assigned by the service, so the item path is built from the listing.
        String path = S + B + "/ldaps/" + ldap.path("uid").asText();
        // A null in the PUT body clears the field, so ldapServer is absent afterwards, while
        // ldapPort takes the new value.
        assertEquals(202, call("PUT", path, ADMIN, "{`ldapPort`: 636, `ldapServer`: null}").status);
        assertEquals(636, get(path, ADMIN).json.path("ldapPort").asInt());
        assertTrue(get(path, ADMIN).json.path("ldapServer").isMissingNode());
        assertEquals(202, call("DELETE", path, ADMIN, null).status);
        assertEquals(404, get(path, ADMIN).status);
        // Posting to the system-scoped collection needs no systemWWN in the body, and after the
        // delete B again holds exactly one configuration, the new one.
        assertEquals(202, call("POST", S + B + "/ldaps", ADMIN, "{`ldapServer`: `c`}").status);
        assertEquals("c", get(S + B + "/ldaps", ADMIN).json.path("members").get(0).path("ldapServer").asText());
    }

    @Test
    void refusalsBeforeTheTask() {
        // Without a systemWWN the post is refused with the message key Ldaps.0002 in the JSON
        // body.
        Answer noSystem = call("POST", "/ldapservice/ldaps", ADMIN, "{`ldapServer`: `b`}");
        assertEquals("Ldaps.0002", noSystem.json.path("key").asText());
        // System A already holds ldap-a, and an empty post there is expected to answer 409; an
        // unknown system or uid answers 404.
        assertEquals(409, call("POST", S + A + "/ldaps", ADMIN, "{}").status);
        assertEquals(404, call("POST", S + "NOSUCH/ldaps", ADMIN, "{}").status);
        assertEquals(404, call("PUT", S + A + "/ldaps/nosuch", ADMIN, "{}").status);
        // VIEWER gets 403 on delete and on copy. The copy target is a matrix parameter whose
        // quotes are written as %22, because call escapes only spaces and apostrophes.
        assertEquals(403, call("DELETE", LDAP_A, VIEWER, null).status);
        assertEquals(403, call("PUT", S + A + "/copyLdap;targetSystems=%22" + B + "%22", VIEWER, "{}").status);
    }

    @Test
    void authorizationMapReplacedWithRoleGroupsOnly() {
        // %s is filled with the authorization group; the PUT replaces the whole map, and the
        // result is read back through the view service with the VIEWER token.
        String map = "{`authorizations`: [{`authorizationGroup`: `%s`, `groupDN`: `cn=ops`}]}";
        assertEquals(202, call("PUT", LDAP_A + "/authorization", ADMIN, String.format(map, "browse")).status);
        JsonNode row = get(V + A + "/ldaps/ldap-a/authorization", VIEWER).json.path("members").get(0);
        assertEquals("browse", row.path("authorizationGroup").asText());
        assertEquals("cn=ops", row.path("groupDN").asText());
        // browse is one of the role names and is accepted, whereas a group that names no role is
        // refused with 400.
        assertEquals(400, call("PUT", LDAP_A + "/authorization", ADMIN, String.format(map, "nobody")).status);
    }

    @Test
    void connectionTestBindsToTheConfiguredServer() throws Exception {
        // The listener sits on the loopback address with port 0, so a free port is chosen and
        // later read back with getListenPort; the null socket factory leaves it plain LDAP.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0,
                null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        // Three entries give the directory its base, an organizational unit and the user alice
        // with a known password to bind as.
        server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        server.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        server.add("dn: uid=alice,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: alice",
                "cn: Alice", "sn: A", "userPassword: secret");
        server.startListening();
        try {
            // ldap-a is pointed at the running directory; this PUT's status is not checked, and
            // the binds below show whether it took effect.
            call("PUT", LDAP_A, ADMIN, "{`ldapServer`: `localhost`, `ldapPort`: " + server.getListenPort() + "}");
            String test = LDAP_A + "/testldapconnection";
            // VIEWER may run the test, and it answers 200 rather than the 202 of a task.
            Answer bound = call("POST", test, VIEWER, "{`user`: `alice`, `password`: `secret`}");
            assertEquals(200, bound.status);
            assertTrue(bound.json.path("success").asBoolean());
            // A failed bind still answers 200; the failure shows as success false and a message
            // carrying 49.
            Answer refused = call("POST", test, VIEWER, "{`user`: `alice`, `password`: `wrong`}");
            assertEquals(200, refused.status);
            assertFalse(refused.json.path("success").asBoolean());
            assertTrue(refused.json.path("message").asText().contains("49"));
            // A request without a password is refused with 400.
            assertEquals(400, call("POST", test, VIEWER, "{`user`: `alice`}").status);
        } finally {
            // Shutting down in finally stops the listener and closes its connections even when an
            // assertion fails.
            server.shutDown(true);
        }
    }

    @Test
    void copyMakesTwoFactorVerifiable() {
        // B gets a configuration whose server differs from ldap-a, so the two systems start out
        // unequal.
        call("POST", S + B + "/ldaps", ADMIN, "{`ldapServer`: `b`}");
        // Two-factor verification is expected to be false while the configurations differ, and the
        // copy dialog marks B as not holding the same configuration.
        assertFalse(get("/ldapservice/verifytwofactor", VIEWER).json.path("value").asBoolean());
        assertFalse(get(V + A + "/dialogdata/copyldapconfig", ADMIN).json.path("targetSystems").get(0)
                .path("sameConfig").asBoolean());
        // A copy with no targetSystems answers 204 and copies nothing; naming B answers 202.
        assertEquals(204, call("PUT", S + A + "/copyLdap", ADMIN, "{}").status);
        assertEquals(202, call("PUT", S + A + "/copyLdap;targetSystems=%22" + B + "%22", ADMIN, "{}").status);
        // After the copy, verification is true and B still holds one configuration, not two; the
        // dialog names the source system and marks B as matching.
        assertTrue(get("/ldapservice/verifytwofactor", VIEWER).json.path("value").asBoolean());
        assertEquals(1, get(S + B + "/ldaps", ADMIN).json.path("total").asInt());
        JsonNode copy = get(V + A + "/dialogdata/copyldapconfig", ADMIN).json;
        assertEquals("array-a", copy.path("systemName").asText());
        assertEquals(B, copy.path("targetSystems").get(0).path("systemWWN").asText());
        assertTrue(copy.path("targetSystems").get(0).path("sameConfig").asBoolean());
    }

    @Test
    void viewsShowSystemCertificateAndLinks() throws Exception {
        // Each newline of the PEM file becomes a backslash followed by n, so the certificate fits
        // inside a JSON string literal.
        String pem = Files.readString(Path.of("src/test/resources/ldap-ca.pem")).replace("\n", "\\n");
        assertEquals(202, call("PUT", LDAP_A, ADMIN, "{`sslCaCert`: `" + pem + "`}").status);
        Answer all = get("/ldapviewservice/ldaps", ADMIN);
        // The view listing carries 32 column header keys, and its member shows the issuer and
        // version read out of the stored certificate.
        assertEquals(32, all.json.path("columnHeaderKeys").size());
        assertEquals(1, links(all.json, "dialogdatacreateldap").size());
        JsonNode ldap = all.json.path("members").get(0);
        assertEquals("array-a", ldap.path("systemName").asText());
        assertEquals("CN=Test LDAP CA", ldap.path("sslCaCertIssuedBy").asText());
        assertEquals(3, ldap.path("sslCaCertVersion").asInt());
        assertEquals(1, links(ldap, "dialogdatatestldapconnection").size());
        // Dialog links are absolute, so the host is stripped before the path goes back to get,
        // which prepends it again.
        String createDialog = links(ldap, "dialogdatacreateldap").get(0).replace("http://localhost", "");
        assertEquals("array-a", get(createDialog, ADMIN).json.path("systemName").asText());
        // With noExtraFields each member keeps a single link; the copy link is offered to ADMIN
        // but not to VIEWER.
        JsonNode bare = get("/ldapviewservice/ldaps?noExtraFields=true", ADMIN).json.path("members").get(0);
        assertEquals(1, bare.path("links").size());
        assertEquals(1, links(get(V + A + "/ldaps/ldap-a", ADMIN).json, "copyldaptosystems").size());
        assertTrue(links(get(V + A + "/ldaps/ldap-a", VIEWER).json, "copyldaptosystems").isEmpty());
        JsonNode cert = get(V + "dialogdata/configurecertificate?ldapUID=ldap-a", ADMIN).json;
        assertEquals("CN=Test LDAP CA", cert.path("sslCaCertIssuedTo").asText());
        // Validating the same PEM gives the same validTo that the configure dialog shows for the
        // stored certificate, while text that is no certificate answers 400.
        Answer valid = call("PUT", V + "dialogdata/validatecertificate", ADMIN, "{`sslCaCert`: `" + pem + "`}");
        assertEquals(cert.path("sslCaCertValidTo"), valid.json.path("sslCaCertValidTo"));
        assertEquals(400, call("PUT", V + "dialogdata/validatecertificate", ADMIN, "{`sslCaCert`: `junk`}").status);
    }

    @Test
    void dialogData() {
        // The create dialog for B names the system and lists role names, browse second.
        JsonNode create = get(V + "dialogdata/createldap?systemWWN=" + B, ADMIN).json;
        assertEquals("array-b", create.path("systemName").asText());
        assertEquals("browse", create.path("roleNames").get(1).asText());
        // The seed configuration's server is localhost, its authorization map starts with super,
        // and two role names are offered for editing.
        assertEquals("localhost", get(V + "dialogdata/editldap?ldapUID=ldap-a", ADMIN).json.path("ldap")
                .path("ldapServer").asText());
        JsonNode auth = get(V + "dialogdata/editauthorization?ldapUID=ldap-a", ADMIN).json;
        assertEquals("super", auth.path("authorizations").get(0).path("authorizationGroup").asText());
        assertEquals(2, auth.path("roleNames").size());
        // The delete and connection-test dialogs echo the configuration's system name, port and
        // uid.
        JsonNode delete = get(V + "dialogdata/deleteldap?ldapUID=ldap-a", ADMIN).json;
        assertEquals("array-a", delete.path("systemName").asText());
        assertEquals(389, delete.path("ldapPort").asInt());
        assertEquals("ldap-a", get(V + "dialogdata/testldapconnection?ldapUID=ldap-a", ADMIN).json.path("uid").asText());
    }
}
