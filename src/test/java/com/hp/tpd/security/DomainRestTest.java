/*
 * Drives the domain, domain-view, domain-map and domain-set REST paths against the state that
 * Rest.reset() sets up before each test. In that state A has the domains finance and sales, and B
 * has sales. The set corp under A and the set field under B hold them. Changes answer 202 with a
 * finished task. The checks that follow read sets, map indexes and users, to show that a rename or
 * delete reaches them. Refusals are checked to leave the domain names as they were.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.tpd.security.Rest.Answer;

import org.codehaus.jackson.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Domains, domain views, the domain map and domain sets. */
class DomainRestTest {

    /**
     * The domains of system A, where most changes are made.
     */
    private static final String DOMAINS = "/domainservice/systems/" + A + "/domains";
    private static final String VIEWS = "/domainviewservice/domains";

    @BeforeEach
    void fresh() {
        Rest.reset();
    }

    /**
     * Joins the name of every member with single spaces and trims the last one, so two domains
     * give "finance sales" and none give "". Always read as ADMIN.
     */
    private static String names(String path) {
        StringBuilder names = new StringBuilder();
        get(path, ADMIN).json.path("members").forEach(m -> names.append(m.path("name").asText()).append(' '));
        return names.toString().trim();
    }

    /**
     * Returns the set's members array as JSON text, such as ["finance","retail"].
     */
    private static String setMembers(String wwn, String uid) {
        return get("/domainsetviewservice/systems/" + wwn + "/sets/" + uid, ADMIN).json.path("members").toString();
    }

    @Test
    void domainsAreListedFilteredAndLinked() {
        // Three domains over both systems; index 2 is B's sales.
        Answer all = get("/domainservice/domains", VIEWER);
        assertEquals(3, all.json.path("total").asInt());
        assertEquals(1, links(all.json, "availableversions").size());
        assertEquals("http://localhost/domainservice/systems/" + B + "/domains/domain-b-sales",
                links(all.json.path("members").get(2), "self").get(0));
        assertEquals("finance sales", names(DOMAINS));
        assertEquals("finance team", get(DOMAINS + "/domain-a-finance", VIEWER).json.path("comment").asText());
        // A domain asked for without its system answers 301, with the system path in Location.
        Answer moved = get("/domainservice/domains/domain-a-sales", ADMIN);
        assertEquals(301, moved.status);
        assertEquals("http://localhost" + DOMAINS + "/domain-a-sales", moved.header("Location"));
    }

    @Test
    void createOnOneAndOnSeveralSystems() {
        // Creation runs as a task that is already finished, and the new domain comes after the
        // existing ones: "finance sales legal".
        Answer task = call("POST", DOMAINS, ADMIN, "{`name`: `legal`, `comment`: `law`}");
        assertEquals(202, task.status);
        assertEquals("finished", task.json.path("state").asText());
        assertEquals("finance sales legal", names(DOMAINS));
        // A body with systemWWNs creates the same name on each listed system, so the query finds
        // two.
        assertEquals(202, call("POST", "/domainservice/domains", ADMIN,
                "{`systemWWNs`: [`" + A + "`, `" + B + "`], `name`: `hr`}").status);
        assertEquals(2, get("/domainservice/domains?query=name EQ 'hr'", ADMIN).json.path("total").asInt());
    }

    @Test
    void editRenamesInSetsObjectsAndAuthorizations() {
        // The rename reaches A's set corp but not B's set field, whose own domain is also called
        // sales.
        assertEquals(202, call("PUT", DOMAINS + "/domain-a-sales", ADMIN, "{`name`: `retail`}").status);
        assertEquals("[\"finance\",\"retail\"]", setMembers(A, "domainset-a-corp"));
        assertEquals("[\"sales\"]", setMembers(B, "domainset-b-field"));
        // Sending the name the domain already has is not a conflict, so the comment alone changes.
        assertEquals(202, call("PUT", DOMAINS + "/domain-a-sales", ADMIN, "{`name`: `retail`, `comment`: `x`}")
                .status);
        assertEquals("x", get(DOMAINS + "/domain-a-sales", ADMIN).json.path("comment").asText());
        // After this rename the domain still has its three map children, and user-a-jdoe's
        // authorization names "fin".
        assertEquals(202, call("PUT", DOMAINS + "/domain-a-finance", ADMIN, "{`name`: `fin`}").status);
        assertEquals(3, get("/domainviewservice/systems/" + A + "/domains/domain-a-finance/mapindex", ADMIN)
                .json.path("childCount").asInt());
        assertEquals("fin", get("/userservice/systems/" + A + "/users/user-a-jdoe", ADMIN).json
                .path("authorizations").get(0).path("domain").asText());
    }

    @Test
    void deleteOneOrListTakesThemOutOfSets() {
        // Deleting a domain also takes it out of every set under that system.
        assertEquals(202, call("DELETE", DOMAINS + "/domain-a-sales", ADMIN, null).status);
        assertEquals("[\"finance\"]", setMembers(A, "domainset-a-corp"));
        // The list domains-to-delete covers the two domains that remain, so nothing is left and
        // B's set becomes [].
        assertEquals(202, call("DELETE", "/domainservice/domains?listUID=domains-to-delete", ADMIN, null).status);
        assertEquals("", names("/domainservice/domains"));
        assertEquals("[]", setMembers(B, "domainset-b-field"));
        // With neither a uid nor a listUID the delete fails with Security.0002.
        assertEquals("Security.0002", call("DELETE", "/domainservice/domains", ADMIN, null).json.path("key").asText());
    }

    @Test
    void changesAreRefusedBeforeTheTask() {
        assertEquals(404, call("POST", "/domainservice/systems/NOSUCH/domains", ADMIN, "{`name`: `x`}").status);
        // domain-b-sales asked for under A's path is 404, not a change of B's domain.
        assertEquals(404, call("PUT", DOMAINS + "/domain-b-sales", ADMIN, "{`name`: `x`}").status);
        assertEquals(400, call("POST", DOMAINS, ADMIN, "{`comment`: `x`}").status);
        // Renaming onto an existing name gives 409.
        assertEquals(409, call("PUT", DOMAINS + "/domain-a-sales", ADMIN, "{`name`: `finance`}").status);
        // B lacks finance but A has it, and the whole request gets 409.
        assertEquals(409, call("POST", "/domainservice/domains", ADMIN,
                "{`systemWWNs`: [`" + B + "`, `" + A + "`], `name`: `finance`}").status);
        // B still has only sales, so nothing was created there, though B was listed first.
        assertEquals("sales", names("/domainservice/systems/" + B + "/domains"));
        // VIEWER is refused every change with 403 and Security.0003, and A's domains stay the
        // same.
        Answer refused = call("POST", DOMAINS, VIEWER, "{`name`: `x`}");
        assertEquals(403, refused.status);
        assertEquals("Security.0003", refused.json.path("key").asText());
        assertEquals(403, call("DELETE", DOMAINS + "/domain-a-sales", VIEWER, null).status);
        assertEquals(403, call("PUT", DOMAINS + "/domain-a-sales", VIEWER, "{`name`: `x`}").status);
        assertEquals("finance sales", names(DOMAINS));
    }

    @Test
    void domainViewsWithSetsCapacitiesAndLinks() {
        Answer admin = get(VIEWS, ADMIN);
        JsonNode finance = admin.json.path("members").get(0);
        assertEquals("array-a", finance.path("systemName").asText());
        assertEquals("corp", finance.path("delimitedSetNames").asText());
        assertEquals(2048.0, finance.path("allocatedCapacity").asDouble());
        assertEquals(1, links(finance, "editdomain").size());
        assertEquals(1, links(admin.json, "dialogdatacreatedomain").size());
        assertEquals("DomainViewV1.status", admin.json.path("columnHeaderKeys").get(0).asText());

        // Here the capacity unit for cpgs is given as TiB, and noExtraFields leaves each member
        // one link; VIEWER gets no createdomain link.
        Answer viewer = get(VIEWS + "?noExtraFields=true&dataformat-capacitydisplay-cpgs=TiB", VIEWER);
        JsonNode bare = viewer.json.path("members").get(0);
        assertEquals(1, bare.path("links").size());
        assertEquals(1.0, bare.path("usedCapacity").asDouble());
        assertTrue(links(viewer.json, "createdomain").isEmpty());

        Answer single = get("/domainviewservice/systems/" + B + "/domains/domain-b-sales", VIEWER);
        assertEquals("field", single.json.path("delimitedSetNames").asText());
        assertEquals(512.0, single.json.path("usedCapacity").asDouble());
    }

    @Test
    void dialogData() {
        // ADMIN's create dialog lists the existing names finance and sales, while VIEWER gets a
        // total of 0.
        assertEquals("[\"finance\",\"sales\"]",
                get(VIEWS + "/dialogdata/create", ADMIN).json.path("members").get(0).path("domainNames").toString());
        assertEquals(0, get(VIEWS + "/dialogdata/create", VIEWER).json.path("total").asInt());
        Answer edit = get("/domainviewservice/systems/" + A + "/domains/domain-a-sales/dialogdata/editdomain", ADMIN);
        assertEquals("sales", edit.json.path("domain").path("name").asText());
        // The edit dialog leaves out the domain being edited, so sales sees only finance.
        assertEquals("[\"finance\"]", edit.json.path("otherDomainNames").toString());
        JsonNode info = get(VIEWS + "/dialogdata/delete?listUID=domains-to-delete", ADMIN).json
                .path("domainDeleteInfo");
        // Finance's objectCount of 3 is the same as its childCount in the map index.
        assertEquals("{\"name\":\"finance\",\"systemName\":\"array-a\",\"objectCount\":3}", info.get(0).toString());
        assertEquals(0, info.get(1).path("objectCount").asInt());
        // A list that holds no domains gives 204, and no listUID at all gives 400.
        assertEquals(204, get(VIEWS + "/dialogdata/delete?listUID=users-to-delete", ADMIN).status);
        assertEquals(400, get(VIEWS + "/dialogdata/delete", ADMIN).status);
    }

    @Test
    void mapIndexLimitsChildren() {
        String map = "/domainviewservice/systems/" + A + "/domains/domain-a-finance/mapindex";
        // 2048 allocated without a unit parameter becomes 2048 × 1024 = 2097152 in MiB.
        Answer all = get(map + "?dataformat-capacitydisplay-hosts=MiB", ADMIN);
        assertEquals(2097152.0, all.json.path("node").path("allocatedCapacity").asDouble());
        assertEquals("array-a", all.json.path("parent").path("name").asText());
        assertEquals(3, all.json.path("children").size());
        // childLimit=1 cuts the children list to one while childCount still reports all 3.
        Answer limited = get(map + "?childLimit=1", ADMIN);
        assertEquals(1, limited.json.path("children").size());
        assertEquals(3, limited.json.path("childCount").asInt());
        assertEquals(2048.0, limited.json.path("node").path("allocatedCapacity").asDouble());
    }

    @Test
    void domainSets() {
        // The query on systemName keeps only the one set under B.
        Answer sets = get("/domainsetviewservice/sets?query=systemName EQ 'array-b'", VIEWER);
        JsonNode field = sets.json.path("members").get(0);
        assertEquals(1, sets.json.path("total").asInt());
        assertEquals("[\"sales\"]", field.path("members").toString());
        assertEquals("http://localhost/domainsetviewservice/systems/" + B + "/sets/domainset-b-field",
                links(field, "self").get(0));
        assertEquals("corp", get("/domainsetviewservice/systems/" + A + "/sets/domainset-a-corp", VIEWER).json
                .path("name").asText());
        // A set uid that belongs to B is 404 under A's path.
        assertEquals(404, get("/domainsetviewservice/systems/" + A + "/sets/domainset-b-field", VIEWER).status);
    }
}
