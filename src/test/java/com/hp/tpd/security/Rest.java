/*
 * Boots the security REST application inside a RESTEasy mock dispatcher, and get and call send one
 * request to it, returning an Answer with status, headers and parsed JSON. The static block
 * registers resources and providers once per JVM, so every test shares the dispatcher, while reset
 * restores the device state that requests change. Tokens travel in the Authorization header, and
 * request bodies are written with backticks in place of double quotes.
 */
package com.hp.tpd.security;

import com.hp.tpd.security.web.SecurityRestApp;
import com.tpd.inform.api.TPDDevice;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.jboss.resteasy.core.Dispatcher;
import org.jboss.resteasy.mock.MockDispatcherFactory;
import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;

/**
 * The application set up as its host sets it up (the app, then every resource and provider of the classes folder),
 * answering HTTP requests in memory on the seed systems file, fresh for each test.
 */
public final class Rest {

    /**
     * A and B are the system WWNs the tests expect in the seed; ADMIN and VIEWER are the tokens
     * the tests use for full and for limited rights.
     */
    public static final String A = "2FF70002AC000A01";
    public static final String B = "2FF70002AC000B02";
    public static final String ADMIN = "admin-token";
    public static final String VIEWER = "viewer-token";

    private static final URI BASE = URI.create("http://localhost/");
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Dispatcher DISPATCHER = MockDispatcherFactory.createDispatcher();

    static {
        // The app is constructed before any resource is registered, and the instance is not kept.
        new SecurityRestApp();
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes)) {
            // Every class file under target/classes is loaded, and so initialized, by
            // Class.forName, not only annotated ones; the name comes from the relative path, e.g.
            // com/x/Foo.class becomes com.x.Foo.
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                String name = classes.relativize(file).toString().replace(".class", "").replace('/', '.');
                Class<?> type = Class.forName(name);
                if (type.isAnnotationPresent(javax.ws.rs.Path.class)) {
                    // Per-request registration gives each request a new resource instance, so no
                    // state is kept in resource fields between calls.
                    DISPATCHER.getRegistry().addPerRequestResource(type);
                } else if (type.isAnnotationPresent(Provider.class)) {
                    DISPATCHER.getProviderFactory().registerProvider(type);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            // Throwing from the static block fails class initialization, so every test that uses
            // Rest fails.
            throw new IllegalStateException(e);
        }
    }

    /** One answer: its status, headers and JSON body. */
    public static final class Answer {
        public final int status;
        public final JsonNode json;
        private final MockHttpResponse response;

        Answer(MockHttpResponse response) throws IOException {
            this.response = response;
            this.status = response.getStatus();
            String body = response.getContentAsString();
            // An empty body gives a null json, which is how an unmatched path shows in tests.
            this.json = body.isEmpty() ? null : MAPPER.readTree(body);
        }

        /**
         * Returns the first value of that header as text, or null when the answer has none.
         */
        public String header(String name) {
            Object value = response.getOutputHeaders().getFirst(name);
            return value == null ? null : value.toString();
        }

        /** The hrefs of the links of that relation on a node. */
        public static List<String> links(JsonNode node, String rel) {
            List<String> hrefs = new java.util.ArrayList<>();
            // A node with no links field yields an empty list, and matching hrefs keep their
            // order.
            node.path("links").forEach(link -> {
                if (rel.equals(link.path("rel").asText())) {
                    hrefs.add(link.path("href").asText());
                }
            });
            return hrefs;
        }
    }

    private Rest() {
    }

    /** Forgets the changes of earlier tests. */
    public static void reset() {
        // Each test class calls this from its BeforeEach; the dispatcher and its registrations are
        // not rebuilt.
        TPDDevice.reset();
    }

    public static Answer get(String path, String token) {
        return call("GET", path, token, null);
    }

    public static Answer call(String method, String path, String token, String jsonBody) {
        try {
            // Spaces and apostrophes are escaped so a query forms a valid URI, e.g. ?query=name EQ
            // 'jdoe' becomes ?query=name%20EQ%20%27jdoe%27; any other special character must
            // already come encoded.
            MockHttpRequest request = MockHttpRequest.create(method,
                    new URI("http://localhost" + path.replace(" ", "%20").replace("'", "%27")), BASE);
            // A null token sends no Authorization header, which the tests use to provoke 401.
            if (token != null) {
                request.header("Authorization", token);
            }
            // Every backtick becomes a double quote, so {`a`: `b`} is sent as {"a": "b"}; a null
            // body sends no content and no content type.
            if (jsonBody != null) {
                request.contentType(MediaType.APPLICATION_JSON_TYPE)
                        .content(jsonBody.replace('`', '"').getBytes(StandardCharsets.UTF_8));
            }
            MockHttpResponse response = new MockHttpResponse();
            // The dispatch fills the response in place; a body that is not JSON makes Answer
            // throw, surfacing as UncheckedIOException.
            DISPATCHER.invoke(request, response);
            return new Answer(response);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
