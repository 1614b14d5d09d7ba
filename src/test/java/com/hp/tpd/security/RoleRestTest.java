package com.hp.tpd.security;

import static com.hp.tpd.security.Rest.A;
import static com.hp.tpd.security.Rest.ADMIN;
import static com.hp.tpd.security.Rest.Answer.links;
import static com.hp.tpd.security.Rest.B;
import static com.hp.tpd.security.Rest.VIEWER;
import static com.hp.tpd.security.Rest.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.security.Rest.Answer;

import java.net.URI;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The start, the meta service, roles and role views. */
class RoleRestTest {

    @BeforeEach
    void fresh() {
        Rest.reset();
    }

    @Test
    void startRegistersMenuThatNoLicenceEnables() {
        // The initializer maps each menu to whether it is enabled; with the seed data the security
        // menu is expected to be present and disabled.
        assertEquals(Map.of("security", false),
                SsmcApplicationInitializer.getMegaMenus("security", URI.create("http://localhost/"), ADMIN));
    }

    @Test
    void metaServiceAnswersVersions() {
        // The meta service answers with no token at all.
        assertEquals("1.0.0", get("/metaservice/buildversion", null).json.path("version").asText());
        assertEquals("1", get("/metaservice/availableversions", null).json.path("versions").get(0).asText());
    }

    @Test
    void allRolesAreFilteredPagedAndLinked() {
        Answer all = get("/roleservice/roles", ADMIN);
        // Four roles over both systems, and the collection links its build and available versions.
        assertEquals(4, all.json.path("total").asInt());
        assertEquals(1, links(all.json, "buildversion").size());
        assertEquals(1, links(all.json, "availableversions").size());

        // Total counts every match while members hold only the page: two roles are named browse,
        // start=1 skips the first and count=1 keeps one, leaving B's browse role.
        Answer page = get("/roleservice/roles?query=name EQ 'browse'&start=1&count=1", ADMIN);
        assertEquals(2, page.json.path("total").asInt());
        assertEquals(1, page.json.path("members").size());
        assertEquals("http://localhost/roleservice/systems/" + B + "/roles/role-b-browse",
                links(page.json.path("members").get(0), "self").get(0));
    }

    @Test
    void systemRolesAndSingleRole() {
        // System A holds two roles, and its browse role carries two rights.
        assertEquals(2, get("/roleservice/systems/" + A + "/roles", VIEWER).json.path("total").asInt());
        Answer role = get("/roleservice/systems/" + A + "/roles/role-a-browse", VIEWER);
        assertEquals("browse", role.json.path("name").asText());
        assertEquals(A, role.json.path("systemWWN").asText());
        assertEquals(2, role.json.path("rights").size());
    }

    @Test
    void roleByUidMovesToItsSystem() {
        // A role asked for by uid alone answers 301 with the path under its system.
        Answer moved = get("/roleservice/roles/role-b-super", ADMIN);
        assertEquals(301, moved.status);
        assertEquals("http://localhost/roleservice/systems/" + B + "/roles/role-b-super", moved.header("Location"));
    }

    @Test
    void roleViewsPerSystemWithRightLinks() {
        Answer views = get("/roleviewservice/roles", ADMIN);
        // The view total counts systems, not roles: each member is one system linking its role
        // list, and each of its roles links its rights.
        assertEquals(2, views.json.path("total").asInt());
        assertEquals(1, links(views.json, "buildversion").size());
        var first = views.json.path("members").get(0);
        assertEquals("array-a", first.path("systemName").asText());
        assertEquals("http://localhost/roleviewservice/systems/" + A + "/roles", links(first, "self").get(0));
        assertEquals("http://localhost/roleviewservice/systems/" + A + "/roles/role-a-super/right",
                links(first.path("roleBySystem").get(0), "right").get(0));

        // noExtraFields drops the collection's version links.
        Answer bare = get("/roleviewservice/roles?noExtraFields=true", ADMIN);
        assertTrue(links(bare.json, "buildversion").isEmpty());
    }

    @Test
    void roleRightsAndSystemRoleView() {
        // The rights of a role come as named members, USER_VIEW first.
        Answer rights = get("/roleviewservice/systems/" + A + "/roles/role-a-browse/right", VIEWER);
        assertEquals("USER_VIEW", rights.json.path("members").get(0).path("name").asText());
        Answer system = get("/roleviewservice/systems/" + B + "/roles", VIEWER);
        assertEquals("array-b", system.json.path("systemName").asText());
        assertEquals(2, system.json.path("roleBySystem").size());
    }

    @Test
    void sessionIsCheckedOnEveryPath() {
        // Both with no token and with one the service does not know, the answer is 401 with key
        // Foundation.0002, for views and the role service alike.
        Answer none = get("/roleviewservice/systems/" + A + "/roles", null);
        assertEquals(401, none.status);
        assertEquals("Foundation.0002", none.json.path("key").asText());
        assertEquals(401, get("/roleservice/roles", null).status);
        Answer unknown = get("/roleviewservice/roles", "no-such-token");
        assertEquals(401, unknown.status);
        assertEquals("Foundation.0002", unknown.json.path("key").asText());
    }

    @Test
    void unknownSystemRoleOrPathIsNotFound() {
        assertEquals(404, get("/roleservice/systems/NOSUCH/roles", ADMIN).status);
        // A role of B asked for under A is not found, so a uid only matches within its own system.
        assertEquals(404, get("/roleservice/systems/" + A + "/roles/role-b-super", ADMIN).status);
        assertEquals(404, get("/roleservice/roles/no-such-role", ADMIN).status);
        assertEquals(404, get("/roleviewservice/systems/NOSUCH/roles", ADMIN).status);
        // A path that no resource matches answers 404 with an empty body, so Answer leaves json
        // null.
        Answer path = get("/no/such/path", ADMIN);
        assertEquals(404, path.status);
        assertNull(path.json);
    }
}
