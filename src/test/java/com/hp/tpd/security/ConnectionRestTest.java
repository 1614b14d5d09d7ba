/*
 * Drives the connection and connection-view REST paths through the Rest helpers as ADMIN or VIEWER
 * and checks status codes, totals, fields and links. Each test starts from Rest.reset(), and every
 * count here assumes that starting set of four connections, three under A and one under B. Closing
 * is checked both when it succeeds and when it is refused. The last test shows that building
 * SecurityRestApp schedules a log warning for a system over its connection maximum.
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
import com.hp.tpd.security.logic.tpd.UserSessionsCountValidator;
import com.hp.tpd.security.web.SecurityRestApp;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.codehaus.jackson.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Connections and connection views. */
class ConnectionRestTest {

    /**
     * Shared by the single read, the close and the viewer's refused close, so all three aim at the
     * same connection.
     */
    private static final String CONN_A2 = "/connectionservice/systems/" + A + "/connections/conn-a-2";

    @BeforeEach
    void fresh() {
        // Without this reset a close in one test would change the totals that the others assert.
        Rest.reset();
    }

    @Test
    void allConnectionsAreFilteredPagedAndLinked() {
        // Four connections in all; only ADMIN's collection carries a list link, as the VIEWER
        // check below shows.
        Answer all = get("/connectionservice/connections", ADMIN);
        assertEquals(4, all.json.path("total").asInt());
        assertEquals(1, links(all.json, "availableversions").size());
        assertEquals(1, links(all.json, "list").size());
        assertTrue(links(get("/connectionservice/connections", VIEWER).json, "list").isEmpty());
        // Index 3 is the last of the four, the one connection under B.
        JsonNode member = all.json.path("members").get(3);
        assertEquals("http://localhost/connectionservice/systems/" + B + "/connections/conn-b-1",
                links(member, "self").get(0));
        assertEquals(1, links(member, "deleteconnection").size());
    }

    @Test
    void systemConnectionsSingleAndMoved() {
        assertEquals(1, get("/connectionservice/systems/" + B + "/connections", VIEWER).json.path("total").asInt());
        // conn-a-2 belongs to the user "viewer", so VIEWER reads it and is still offered a
        // deleteconnection link.
        Answer one = get(CONN_A2, VIEWER);
        assertEquals("viewer", one.json.path("userName").asText());
        assertEquals(1, links(one.json, "deleteconnection").size());
        // A connection asked for without its system answers 301 and names the system-scoped path
        // in Location.
        Answer moved = get("/connectionservice/connections/conn-b-1", ADMIN);
        assertEquals(301, moved.status);
        assertEquals("http://localhost/connectionservice/systems/" + B + "/connections/conn-b-1",
                moved.header("Location"));
    }

    @Test
    void closingRunsAsTask() {
        // A close answers 202 with a task that is already "finished" in the body, so the
        // connection is gone at once.
        Answer one = call("DELETE", CONN_A2, ADMIN, null);
        assertEquals(202, one.status);
        assertEquals("finished", one.json.path("state").asText());
        assertEquals(404, get(CONN_A2, ADMIN).status);

        // Closes two more by uids, so the total goes from 4 to 3 to 1.
        assertEquals(202, call("DELETE", "/connectionservice/connections;uids=conn-a-1,conn-b-1", ADMIN, null).status);
        assertEquals(1, get("/connectionservice/connections", ADMIN).json.path("total").asInt());
    }

    @Test
    void closingIsRefusedBeforeTheTask() {
        // A blank uids list fails with Security.0002, and one unknown uid fails the whole list
        // with 404.
        Answer blank = call("DELETE", "/connectionservice/connections;uids= ", ADMIN, null);
        assertEquals(400, blank.status);
        assertEquals("Security.0002", blank.json.path("key").asText());
        assertEquals(404, call("DELETE", "/connectionservice/connections;uids=conn-a-1,nope", ADMIN, null).status);
        assertEquals(403, call("DELETE", CONN_A2, VIEWER, null).status);
        // Still four, so conn-a-1 was not closed even though it was listed next to the unknown
        // uid.
        assertEquals(4, get("/connectionservice/connections", ADMIN).json.path("total").asInt());
    }

    @Test
    void connectionViewsWithSystemNameRoleAndColumns() {
        // The query picks conn-a-2, as its self link below shows, and each view adds systemName
        // and userRole.
        Answer views = get("/connectionviewservice/connections?query=name EQ '1002'", ADMIN);
        JsonNode member = views.json.path("members").get(0);
        assertEquals("array-a", member.path("systemName").asText());
        assertEquals("browse", member.path("userRole").asText());
        assertEquals("http://localhost/connectionviewservice/systems/" + A + "/connections/conn-a-2",
                links(member, "self").get(0));
        assertEquals(1, links(member, "dialogdatadeleteconnection").size());
        assertEquals(11, views.json.path("columnHeaderKeys").size());
        assertEquals(1, links(views.json, "dialogdatadeleteconnection").size());

        // With noExtraFields each member keeps only one link and the collection loses its
        // buildversion link.
        JsonNode bare = get("/connectionviewservice/connections?noExtraFields=true", ADMIN).json;
        assertEquals(1, bare.path("members").get(0).path("links").size());
        assertTrue(links(bare, "buildversion").isEmpty());
    }

    @Test
    void systemConnectionViews() {
        Answer system = get("/connectionviewservice/systems/" + B + "/connections", VIEWER);
        assertEquals("array-b", system.json.path("members").get(0).path("systemName").asText());
        Answer one = get("/connectionviewservice/systems/" + A + "/connections/conn-a-3", VIEWER);
        // VIEWER is offered deleteconnection even on conn-a-3, whose role is "super".
        assertEquals("super", one.json.path("userRole").asText());
        assertFalse(links(one.json, "deleteconnection").isEmpty());
    }

    @Test
    void deleteDialogDataTellsOwnConnections() {
        String path = "/connectionviewservice/connections/dialogdata/delete";
        // The quoted 'conn-b-1' is still matched and the unknown "nope" is dropped, which leaves
        // two entries.
        JsonNode info = get(path + ";uids=conn-a-2,'conn-b-1',nope", VIEWER).json.path("connectionDeleteInfo");
        assertEquals(2, info.size());
        assertEquals("viewer", info.get(0).path("userName").asText());
        assertTrue(info.get(0).path("ownConnection").asBoolean());
        assertEquals("array-b", info.get(1).path("systemName").asText());
        assertFalse(info.get(1).path("ownConnection").asBoolean());
        // Only unknown uids give 204 with no body, and no uids at all give 400.
        assertEquals(204, get(path + ";uids=nope", VIEWER).status);
        assertEquals(400, get(path, VIEWER).status);
    }

    @Test
    void startSchedulesTheWarningOfSystemsPastTheirMaximum() throws Exception {
        // A count of one, so a single matching log record releases the wait.
        CountDownLatch warned = new CountDownLatch(1);
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Array-a holds three of the four connections, which matches the count in this
                // message.
                if (record.getMessage().contains("array-a has 3 user connections")) {
                    warned.countDown();
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler listens on the logger named after UserSessionsCountValidator, where the
        // warning is written.
        Logger logger = Logger.getLogger(UserSessionsCountValidator.class.getName());
        logger.addHandler(handler);
        try {
            new SecurityRestApp();
            // The warning is only awaited for ten seconds, so it must be scheduled when
            // SecurityRestApp is built.
            assertTrue(warned.await(10, TimeUnit.SECONDS));
        } finally {
            // Removed in finally so the handler stays off the shared logger once this test ends.
            logger.removeHandler(handler);
        }
    }
}
