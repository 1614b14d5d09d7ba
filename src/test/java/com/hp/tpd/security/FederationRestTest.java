/*
 * Drives the federation-consistency paths under /fmsecurityservice: the items of one system, a
 * consistency check across systems, and syncs from a source system to targets. Each test starts
 * from Rest.reset(). In that state A has items that B lacks, so a check is inconsistent until a
 * sync copies them. Item reads and syncs can name a system type, and a type that doesn't match the
 * system is refused with 400.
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

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Federation consistency: items of a system, check and syncs. */
class FederationRestTest {

    private static final String FM = "/fmsecurityservice";
    /**
     * The check body covers both systems; SYNC takes its single target through %s.
     */
    private static final String CHECK = "{`systemWWNs`: [`" + A + "`, `" + B + "`]}";
    private static final String SYNC = "{`sourceSystemWWN`: `" + A + "`, `targetSystemWWNs`: [`%s`]}";

    @BeforeEach
    void fresh() {
        Rest.reset();
    }

    /**
     * Every federation POST here goes to FM as ADMIN; only the viewer refusal calls call()
     * directly.
     */
    private static Answer post(String path, String body) {
        return call("POST", FM + path, ADMIN, body);
    }

    @Test
    void itemsOfSystem() {
        // The plain item read gives name lists, three user names for A and the LDAP server.
        Answer a = get(FM + "/itemsinarray/" + A, ADMIN);
        assertEquals("array-a", a.json.path("systemName").asText());
        assertEquals(3, a.json.path("userNames").size());
        assertEquals("finance", a.json.path("domainNames").get(0).asText());
        assertEquals("localhost", a.json.path("ldapServer").asText());
        assertEquals("http://localhost/fmsecurityservice/itemsinarray/" + A, links(a.json, "self").get(0));
        // B has no LDAP configuration, so the field is missing rather than null.
        assertFalse(get(FM + "/itemsinarray/" + B, ADMIN).json.has("ldapServer"));
    }

    @Test
    void itemsOfSystemReadAsType() {
        // A typed read groups items by kind, such as "domain", with each item a full object that
        // has a name.
        Answer b = get(FM + "/itemsinarray/legacy/" + B, ADMIN);
        assertEquals(200, b.status);
        assertEquals("legacy", b.json.path("systemType").asText());
        assertEquals("sales", b.json.path("items").path("domain").get(0).path("name").asText());
        assertEquals("standard", get(FM + "/itemsinarray/standard/" + A, ADMIN).json.path("systemType").asText());
        // Asking A's items as legacy gives 400 because A reads as standard.
        assertEquals(400, get(FM + "/itemsinarray/legacy/" + A, ADMIN).status);
    }

    @Test
    void checkTurnsConsistentAfterSync() {
        Answer check = post("/checkfederationconsistency", CHECK);
        assertEquals(200, check.status);
        assertFalse(check.json.path("consistent").asBoolean());
        // A lacks nothing, while B lacks the user jdoe, the domain finance and the ldap
        // configuration.
        assertEquals(0, check.json.path("missingItems").path(A).size());
        var missing = check.json.path("missingItems").path(B);
        assertEquals("jdoe", missing.path("user").get(0).asText());
        assertEquals("finance", missing.path("domain").get(0).asText());
        assertEquals("ldap", missing.path("ldap").get(0).asText());

        // Copies from A to B as a task that is already finished, after which the same check is
        // consistent.
        Answer sync = post("/syncfederation", String.format(SYNC, B));
        assertEquals(202, sync.status);
        assertEquals("finished", sync.json.path("state").asText());
        assertTrue(post("/checkfederationconsistency", CHECK).json.path("consistent").asBoolean());
        var users = get(FM + "/itemsinarray/legacy/" + B, ADMIN).json.path("items").path("user");
        // jdoe arrives as B's third user with its finance authorization.
        assertEquals("jdoe", users.get(2).path("name").asText());
        assertEquals("finance", users.get(2).path("authorizations").get(0).path("domain").asText());
    }

    @Test
    void syncReadsSourceAsType() {
        String body = "{`oiuSystemType`: `legacy`, `sourceSystemWWN`: `%s`, `targetSystemWWNs`: [`%s`]}";
        // Gives B a domain that A lacks, so syncing from B has something to copy.
        call("POST", "/domainservice/systems/" + B + "/domains", ADMIN, "{`name`: `hr`}");
        assertEquals(202, post("/syncoiufederation", String.format(body, B, A)).status);
        // hr becomes A's third domain, after finance and sales.
        assertEquals("hr", get(FM + "/itemsinarray/" + A, ADMIN).json.path("domainNames").get(2).asText());
        // Reading A as legacy is refused, as in the typed item read.
        assertEquals(400, post("/syncoiufederation", String.format(body, A, B)).status);
    }

    @Test
    void checksAndSyncsAreRefused() {
        // One system is too few for a check (400), and an unknown one gives 404.
        assertEquals(400, post("/checkfederationconsistency", "{`systemWWNs`: [`" + A + "`]}").status);
        assertEquals(404, post("/checkfederationconsistency", "{`systemWWNs`: [`" + A + "`, `NOSUCH`]}").status);
        // A missing target list gives 400, and an unknown target gives 404.
        assertEquals(400, post("/syncfederation", "{`sourceSystemWWN`: `" + A + "`}").status);
        assertEquals(404, post("/syncfederation", String.format(SYNC, "NOSUCH")).status);
        assertEquals(403, call("POST", FM + "/syncfederation", VIEWER, String.format(SYNC, B)).status);
    }
}
