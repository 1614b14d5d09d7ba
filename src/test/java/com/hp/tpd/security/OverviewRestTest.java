/*
 * Checks the dashboard overview service through Rest from the reset seed: per-system counts and
 * LDAP state, the list of system names, and per-system details with users counted per role.
 */
package com.hp.tpd.security;

import static com.hp.tpd.security.Rest.A;
import static com.hp.tpd.security.Rest.ADMIN;
import static com.hp.tpd.security.Rest.B;
import static com.hp.tpd.security.Rest.VIEWER;
import static com.hp.tpd.security.Rest.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.codehaus.jackson.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The security overview of the dashboard. */
class OverviewRestTest {

    private static final String OVERVIEW = "/viewservice/overview";

    @BeforeEach
    void fresh() {
        Rest.reset();
    }

    @Test
    void systemsDataOfSelectedOrAllSystems() {
        // Both seed systems are listed; array-a comes first with three users, two domains, three
        // connections and an LDAP configuration.
        JsonNode all = get(OVERVIEW + "/systems", ADMIN).json;
        assertEquals(2, all.path("total").asInt());
        JsonNode a = all.path("members").get(0);
        assertEquals("array-a", a.path("systemName").asText());
        assertEquals(3, a.path("userCount").asInt());
        assertEquals(2, a.path("domainCount").asInt());
        assertEquals(3, a.path("connectionCount").asInt());
        assertTrue(a.path("ldapConfigured").asBoolean());

        // selectedSystems is a comma list; the unknown NOSUCH is skipped rather than refused,
        // leaving only B, which has no LDAP configuration.
        JsonNode selected = get(OVERVIEW + "/systems?selectedSystems=" + B + ",NOSUCH", ADMIN).json;
        assertEquals(1, selected.path("total").asInt());
        assertFalse(selected.path("members").get(0).path("ldapConfigured").asBoolean());
    }

    @Test
    void systemNames() {
        // VIEWER may read the names, which come with array-b second.
        assertEquals("array-b", get(OVERVIEW + "/systemnames", VIEWER).json.path("systemNames").get(1).asText());
    }

    @Test
    void systemDetailsCountUsersPerRole() {
        // usersPerRole is keyed by role name, so A's three users split into two super and one
        // browse; an unknown system answers 404.
        JsonNode details = get(OVERVIEW + "/systemdetails/" + A, VIEWER).json;
        assertEquals(A, details.path("systemWWN").asText());
        assertEquals(3, details.path("userCount").asInt());
        assertEquals(2, details.path("usersPerRole").path("super").asInt());
        assertEquals(1, details.path("usersPerRole").path("browse").asInt());
        assertEquals(404, get(OVERVIEW + "/systemdetails/NOSUCH", VIEWER).status);
    }
}
