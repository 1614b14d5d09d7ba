// Stand-in for the console framework's handler of runtime exceptions: 500 with a JSON error body, except that a JAX-RS
// WebApplicationException keeps its own response.
package com.hp.tpd.share.resteasy.handlers;

import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.logger.Logger;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class BaseRuntimeExceptionHandler implements ExceptionMapper<RuntimeException> {

    private static final Logger LOGGER = Logger.getLogger(BaseRuntimeExceptionHandler.class);

    private final String module;

    public BaseRuntimeExceptionHandler(String module) {
        this.module = module;
    }

    @Override
    public Response toResponse(RuntimeException e) {
        if (e instanceof WebApplicationException) {
            return ((WebApplicationException) e).getResponse();
        }
        LOGGER.error(module + " runtime error", e);
        return Response.status(500).type(MediaType.APPLICATION_JSON_TYPE)
                .entity(ServerResource.errorBody(500, module + ": " + e, null, null)).build();
    }
}
