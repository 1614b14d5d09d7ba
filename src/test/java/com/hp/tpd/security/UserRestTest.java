/*
 * Exercises the user service and the user view service through Rest from the reset seed, in which
 * system A holds three of five users. Listings are checked for totals, query filters and the links
 * that ADMIN and VIEWER each get, and creates, edits and deletes answer 202 and are read back at
 * once. Refusals are checked to answer 400, 403, 404 or 409 and to leave the users as they were.
 * The view side covers user rows with system, role and domain, the create, edit, password and
 * delete dialogs, and the domains still free to authorize, which change as domains are deleted
 * through the domain service.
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

import org.codehaus.jackson.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Users and user views. */
class UserRestTest {

    /**
     * The user collection of system A.
     */
    private static final String USERS = "/userservice/systems/" + A + "/users";

    @BeforeEach
    void fresh() {
        Rest.reset();
    }

    /**
     * Reads with ADMIN, asserts the query matched exactly one entry and returns that member, so a
     * filter that matches more or fewer fails here.
     */
    private static JsonNode only(String path) {
        Answer answer = get(path, ADMIN);
        assertEquals(1, answer.json.path("total").asInt());
        return answer.json.path("members").get(0);
    }

    @Test
    void allUsersAreFilteredAndLinked() {
        Answer all = get("/userservice/users", ADMIN);
        // Five users over both systems; ADMIN gets create and delete links on the collection and
        // each of the five relations once on jdoe, and a failure names the relation.
        assertEquals(5, all.json.path("total").asInt());
        assertEquals(1, links(all.json, "createuser").size());
        assertEquals(1, links(all.json, "deleteuser").size());
        JsonNode jdoe = only("/userservice/users?query=name EQ 'jdoe'");
        for (String rel : new String[] {"self", "createuser", "edituser", "editpassword", "deleteuser"}) {
            assertEquals(1, links(jdoe, rel).size(), rel);
        }
        // VIEWER still gets the version link but no create or delete link.
        Answer viewer = get("/userservice/users", VIEWER);
        assertEquals(1, links(viewer.json, "buildversion").size());
        assertTrue(links(viewer.json, "createuser").isEmpty());
        assertTrue(links(viewer.json, "deleteuser").isEmpty());
    }

    @Test
    void systemUsersSingleUserAndMove() {
        assertEquals(3, get(USERS, VIEWER).json.path("total").asInt());
        // A single user lists its authorizations with domain and role, jdoe's first in finance,
        // and offers a delete link.
        Answer jdoe = get(USERS + "/user-a-jdoe", VIEWER);
        assertEquals("finance", jdoe.json.path("authorizations").get(0).path("domain").asText());
        assertEquals(1, links(jdoe.json, "deleteuser").size());
        // A uid-only path answers 301 with the user's path under its system.
        Answer moved = get("/userservice/users/user-b-admin", ADMIN);
        assertEquals(301, moved.status);
        assertEquals("http://localhost/userservice/systems/" + B + "/users/user-b-admin", moved.header("Location"));
    }

    @Test
    void createOnOneSystemAndOnSeveral() {
        // The 202 body reports the task state, finished here; the created user keeps its role, and
        // its password does not appear in what is read back.
        Answer task = call("POST", USERS, ADMIN,
                "{`name`: `ann`, `password`: `pw`, `authorizations`: [{`domain`: `sales`, `role`: `browse`}]}");
        assertEquals(202, task.status);
        assertEquals("finished", task.json.path("state").asText());
        JsonNode ann = only(USERS + "?query=name EQ 'ann'");
        assertEquals("browse", ann.path("authorizations").get(0).path("role").asText());
        assertFalse(ann.toString().contains("pw"));

        // Posting to the root collection with systemWWNs creates the user on each listed system,
        // giving two users named bob.
        assertEquals(202, call("POST", "/userservice/users", ADMIN,
                "{`systemWWNs`: [`" + A + "`, `" + B + "`], `name`: `bob`, `password`: `pw`}").status);
        assertEquals(2, get("/userservice/users?query=name EQ 'bob'", ADMIN).json.path("total").asInt());
    }

    @Test
    void editChangesAuthorizations() {
        // The PUT replaces the authorizations, and -all- is accepted as a domain.
        assertEquals(202, call("PUT", USERS + "/user-a-jdoe", ADMIN,
                "{`password`: `new`, `authorizations`: [{`domain`: `-all-`, `role`: `browse`}]}").status);
        assertEquals("-all-", get(USERS + "/user-a-jdoe", ADMIN).json.path("authorizations").get(0)
                .path("domain").asText());
    }

    @Test
    void deleteOneAndByList() {
        // Deleting by uid removes one user; deleting on the collection takes a listUID, and
        // users-to-delete is expected to include jdoe.
        assertEquals(202, call("DELETE", USERS + "/user-a-viewer", ADMIN, null).status);
        assertEquals(404, get(USERS + "/user-a-viewer", ADMIN).status);
        assertEquals(202, call("DELETE", "/userservice/users?listUID=users-to-delete", ADMIN, null).status);
        assertEquals(404, get(USERS + "/user-a-jdoe", ADMIN).status);
        // Without a listUID the delete is refused with 400 and key Security.0002.
        Answer noList = call("DELETE", "/userservice/users", ADMIN, null);
        assertEquals(400, noList.status);
        assertEquals("Security.0002", noList.json.path("key").asText());
    }

    @Test
    void refusalsComeBeforeTheTask() {
        // ok holds a valid name and password, so each refused body below differs from an accepted
        // one in one point.
        String ok = "`name`: `ann`, `password`: `pw`";
        // An unknown system answers 404; a missing name or password, an unknown role or an unknown
        // domain answers 400.
        assertEquals(404, call("POST", "/userservice/systems/NOSUCH/users", ADMIN, "{" + ok + "}").status);
        assertEquals(400, call("POST", USERS, ADMIN, "{`password`: `pw`}").status);
        assertEquals(400, call("POST", USERS, ADMIN, "{`name`: `ann`}").status);
        assertEquals(400, call("POST", USERS, ADMIN,
                "{" + ok + ", `authorizations`: [{`domain`: `sales`, `role`: `nosuch`}]}").status);
        assertEquals(400, call("PUT", USERS + "/user-a-jdoe", ADMIN,
                "{`authorizations`: [{`domain`: `nosuch`, `role`: `browse`}]}").status);
        // A name already used on A answers 409, and VIEWER gets 403 on create, delete and edit.
        assertEquals(409, call("POST", USERS, ADMIN, "{`name`: `jdoe`, `password`: `pw`}").status);
        assertEquals(403, call("POST", USERS, VIEWER, "{" + ok + "}").status);
        assertEquals(403, call("DELETE", USERS + "/user-a-jdoe", VIEWER, null).status);
        assertEquals(403, call("PUT", USERS + "/user-a-jdoe", VIEWER,
                "{`authorizations`: [{`domain`: `-all-`, `role`: `browse`}]}").status);
        assertEquals(404, call("DELETE", USERS + "/nosuch", ADMIN, null).status);
        // After all the refusals A still has three users and jdoe keeps super, so none of them
        // changed anything.
        assertEquals(3, get(USERS, ADMIN).json.path("total").asInt());
        assertEquals("super", get(USERS + "/user-a-jdoe", ADMIN).json.path("authorizations").get(0)
                .path("role").asText());
    }

    @Test
    void userViewsFilterByRoleNameSystemAndDomain() {
        Answer all = get("/userviewservice/users", ADMIN);
        // Each view row carries the system name, role and domain of a user, under four column
        // header keys.
        assertEquals(4, all.json.path("columnHeaderKeys").size());
        assertEquals(1, links(all.json, "dialogdatacreateuser").size());
        // Filters act on view fields: role EQ matches two rows, and CONTAINSIGNORECASE ignores
        // case, so 'DO' finds jdoe.
        assertEquals(2, get("/userviewservice/users?query=role EQ 'browse'", ADMIN).json.path("total").asInt());
        JsonNode jdoe = only("/userviewservice/users?query=name CONTAINSIGNORECASE 'DO'");
        assertEquals("array-a", jdoe.path("systemName").asText());
        assertEquals("super", jdoe.path("userRole").asText());
        assertEquals("finance", jdoe.path("domain").asText());
        assertEquals(1, links(jdoe, "dialogdataedituser").size());
        // Two rows belong to array-b, and only jdoe's domain contains fin.
        assertEquals(2, get("/userviewservice/users?query=systemName CONTAINSIGNORECASE 'array-b'", ADMIN).json.path("total")
                .asInt());
        assertEquals("jdoe", only("/userviewservice/users?query=domain CONTAINSIGNORECASE 'fin'").path("name").asText());

        // noExtraFields drops the version link and leaves one link per row; VIEWER gets no create
        // link.
        Answer bare = get("/userviewservice/users?noExtraFields=true", ADMIN);
        assertTrue(links(bare.json, "buildversion").isEmpty());
        assertEquals(1, bare.json.path("members").get(0).path("links").size());
        assertTrue(links(get("/userviewservice/users", VIEWER).json, "createuser").isEmpty());
    }

    @Test
    void createAndEditDialogs() {
        // The create dialog holds two entries for ADMIN and none for VIEWER.
        assertEquals(2, get("/userviewservice/users/dialogdata/create", ADMIN).json.path("total").asInt());
        assertEquals(0, get("/userviewservice/users/dialogdata/create", VIEWER).json.path("total").asInt());
        // The edit dialog gives jdoe's current authorizations with two roles and two domains to
        // choose from; the password dialog names the system and the uid.
        Answer edit = get("/userviewservice/systems/" + A + "/users/user-a-jdoe/dialogdata/edituser", ADMIN);
        assertEquals("super", edit.json.path("authorizations").get(0).path("role").asText());
        assertEquals(2, edit.json.path("roles").size());
        assertEquals(2, edit.json.path("domains").size());
        Answer password = get("/userviewservice/systems/" + A + "/users/user-a-jdoe/dialogdata/editpassword", ADMIN);
        assertEquals("array-a", password.json.path("systemName").asText());
        assertEquals("user-a-jdoe", password.json.path("uid").asText());
    }

    @Test
    void deleteDialogCountsConnections() {
        // For each user of the list the delete dialog gives the name and a connection count, one
        // for jdoe.
        JsonNode info = get("/userviewservice/users/dialogdata/delete?listUID=users-to-delete", ADMIN).json
                .path("userDeleteInfo").get(0);
        assertEquals("jdoe", info.path("name").asText());
        assertEquals(1, info.path("connections").asInt());
        // An unknown list answers 204 with no content, a missing listUID 400.
        assertEquals(204, get("/userviewservice/users/dialogdata/delete?listUID=nosuch", ADMIN).status);
        assertEquals(400, get("/userviewservice/users/dialogdata/delete", ADMIN).status);
    }

    @Test
    void availableAuthorizationsAreDomainsNotInTheList() {
        // Domains named in the list are left out: an unknown list leaves all three domains,
        // domains-to-delete leaves only domain-a-sales.
        assertEquals(3, get("/userviewservice/dialogdata/availauthorizations/nosuch", ADMIN).json.path("total")
                .asInt());
        assertEquals("domain-a-sales", only("/userviewservice/dialogdata/availauthorizations/domains-to-delete")
                .path("uid").asText());
        // Under a system only its own domains count: B offers sales, with chosen-domains A offers
        // only finance and B nothing.
        JsonNode sales = only("/userviewservice/systems/" + B + "/dialogdata/availauthorizations/nosuch");
        assertEquals("sales", sales.path("domain").asText());
        assertEquals("array-b", sales.path("systemName").asText());
        assertEquals("finance", only("/userviewservice/systems/" + A + "/dialogdata/availauthorizations/chosen-domains")
                .path("domain").asText());
        assertEquals(0, get("/userviewservice/systems/" + B + "/dialogdata/availauthorizations/chosen-domains", ADMIN)
                .json.path("total").asInt());
        // Deleting B's sales domain leaves the answer unchanged, since domains-to-delete already
        // excluded it; deleting A's sales domain leaves none available.
        assertEquals(202, call("DELETE", "/domainservice/systems/" + B + "/domains/domain-b-sales", ADMIN, null).status);
        assertEquals("domain-a-sales", only("/userviewservice/dialogdata/availauthorizations/domains-to-delete")
                .path("uid").asText());
        assertEquals(202, call("DELETE", "/domainservice/systems/" + A + "/domains/domain-a-sales", ADMIN, null).status);
        assertEquals(0, get("/userviewservice/dialogdata/availauthorizations/domains-to-delete", ADMIN).json
                .path("total").asInt());
    }
}
