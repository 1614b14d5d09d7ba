// Stand-in for the console framework's meta service: the version of this build and the API versions served.
package com.hp.tpd.share.metaservice;

import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

public class MetaRestService extends ServerResource {

    public static final List<String> AVAILABLE_VERSIONS = List.of("1");

    @GET
    @Path("/buildversion")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("buildversion")
    public Response getBuildVersion() throws IOException {
        Properties build = new Properties();
        try (InputStream in = MetaRestService.class.getResourceAsStream("/build.properties")) {
            build.load(in);
        }
        return okResponse(Map.of("version", build.getProperty("version")));
    }

    @GET
    @Path("/availableversions")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("availableversions")
    public Response getAvailableVersions() {
        return okResponse(Map.of("versions", AVAILABLE_VERSIONS));
    }
}
