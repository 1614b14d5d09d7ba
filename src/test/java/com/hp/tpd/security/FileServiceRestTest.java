/*
 * Drives the file-service group and user REST paths from the state that Rest.reset() sets up: the
 * group staff under A, eng under B, and the users alice under A and bob under B. Unlike domain
 * changes, these writes don't answer with a task. Creation answers 201 with a uid and a Location
 * built from it, a change answers 200, and a removal 204. A created user's answer leaves out the
 * password. Refusals are checked for unknown systems, objects of another system, a missing name
 * and a duplicate name.
 */
package com.hp.tpd.security;

import static com.hp.tpd.security.Rest.A;
import static com.hp.tpd.security.Rest.ADMIN;
import static com.hp.tpd.security.Rest.Answer.links;
import static com.hp.tpd.security.Rest.B;
import static com.hp.tpd.security.Rest.call;
import static com.hp.tpd.security.Rest.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.hp.tpd.security.Rest.Answer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** File-service groups and users. */
class FileServiceRestTest {

    private static final String FS = "/fileservice";

    @BeforeEach
    void fresh() {
        Rest.reset();
    }

    @Test
    void allGroupsAreFilteredAndLinked() {
        // Two groups over both systems, with buildversion and availableversions links.
        Answer all = get(FS + "/fsgroups", ADMIN);
        assertEquals(2, all.json.path("total").asInt());
        assertEquals(1, links(all.json, "buildversion").size());
        assertEquals(1, links(all.json, "availableversions").size());
        Answer eng = get(FS + "/fsgroups?query=name EQ 'eng'", ADMIN);
        assertEquals(1, eng.json.path("total").asInt());
        // The query finds eng, whose self link names B.
        assertEquals("http://localhost/fileservice/systems/" + B + "/fsgroups/fsgroup-b-eng",
                links(eng.json.path("members").get(0), "self").get(0));
    }

    @Test
    void systemGroupsSingleGroupAndMove() {
        assertEquals(1, get(FS + "/systems/" + A + "/fsgroups", ADMIN).json.path("total").asInt());
        Answer group = get(FS + "/systems/" + A + "/fsgroups/fsgroup-a-staff", ADMIN);
        assertEquals("staff", group.json.path("name").asText());
        // staff holds groupId 1000.
        assertEquals(1000, group.json.path("groupId").asInt());
        // A group asked for without its system answers 301, with the system path in Location.
        Answer moved = get(FS + "/fsgroups/fsgroup-b-eng", ADMIN);
        assertEquals(301, moved.status);
        assertEquals("http://localhost/fileservice/systems/" + B + "/fsgroups/fsgroup-b-eng", moved.header("Location"));
    }

    @Test
    void groupIsCreatedChangedAndRemoved() {
        Answer made = call("POST", FS + "/systems/" + A + "/fsgroups", ADMIN, "{`name`: `ops`, `groupId`: 1002}");
        assertEquals(201, made.status);
        // The uid comes back in the body, and Location is the system path ending in that uid.
        String uid = made.json.path("uid").asText();
        assertEquals("http://localhost/fileservice/systems/" + A + "/fsgroups/" + uid, made.header("Location"));
        String path = FS + "/systems/" + A + "/fsgroups/" + uid;
        Answer changed = call("PUT", path, ADMIN, "{`name`: `ops2`, `groupId`: 1003}");
        // The change answers 200 with the changed group, so the new groupId is read from it.
        assertEquals(200, changed.status);
        assertEquals(1003, changed.json.path("groupId").asInt());
        assertEquals("ops2", get(path, ADMIN).json.path("name").asText());
        // After the 204 the same path gives 404.
        assertEquals(204, call("DELETE", path, ADMIN, null).status);
        assertEquals(404, get(path, ADMIN).status);
    }

    @Test
    void usersAreReadListedAndMoved() {
        // Only bob matches, and his self link names B.
        Answer all = get(FS + "/fsusers?query=name EQ 'bob'", ADMIN);
        assertEquals(1, all.json.path("total").asInt());
        assertEquals(1, links(all.json, "buildversion").size());
        assertEquals("http://localhost/fileservice/systems/" + B + "/fsusers/fsuser-b-bob",
                links(all.json.path("members").get(0), "self").get(0));
        assertEquals(1, get(FS + "/systems/" + A + "/fsusers", ADMIN).json.path("total").asInt());
        Answer alice = get(FS + "/systems/" + A + "/fsusers/fsuser-a-alice", ADMIN);
        assertEquals("staff", alice.json.path("primaryGroup").asText());
        // A user asked for without its system also answers 301.
        assertEquals(301, get(FS + "/fsusers/fsuser-a-alice", ADMIN).status);
    }

    @Test
    void userIsCreatedWithoutShowingPasswordChangedAndRemoved() {
        String body = "{`name`: `carol`, `userId`: 2002, `primaryGroup`: `staff`, `password`: `secret`}";
        Answer made = call("POST", FS + "/systems/" + A + "/fsusers", ADMIN, body);
        assertEquals(201, made.status);
        // The answer to the create has no password field at all.
        assertFalse(made.json.has("password"));
        String path = FS + "/systems/" + A + "/fsusers/" + made.json.path("uid").asText();
        // A change without a password still answers 200, and it changes userId and primaryGroup.
        Answer changed = call("PUT", path, ADMIN, "{`name`: `carol`, `userId`: 2003, `primaryGroup`: `ops`}");
        assertEquals(200, changed.status);
        assertEquals(2003, get(path, ADMIN).json.path("userId").asInt());
        assertEquals("ops", get(path, ADMIN).json.path("primaryGroup").asText());
        assertEquals(204, call("DELETE", path, ADMIN, null).status);
        assertEquals(404, get(path, ADMIN).status);
    }

    @Test
    void changesAreRefused() {
        assertEquals(404, call("POST", FS + "/systems/NOSUCH/fsgroups", ADMIN, "{`name`: `x`}").status);
        // bob belongs to B, so his uid under A's path gives 404.
        assertEquals(404, call("PUT", FS + "/systems/" + A + "/fsusers/fsuser-b-bob", ADMIN, "{`name`: `x`}").status);
        // A user without a name fails with 400 and Security.0002.
        Answer noName = call("POST", FS + "/systems/" + A + "/fsusers", ADMIN, "{`userId`: 1}");
        assertEquals(400, noName.status);
        assertEquals("Security.0002", noName.json.path("key").asText());
        // staff already exists under A, so a second group with that name gives 409.
        assertEquals(409, call("POST", FS + "/systems/" + A + "/fsgroups", ADMIN, "{`name`: `staff`}").status);
    }
}
