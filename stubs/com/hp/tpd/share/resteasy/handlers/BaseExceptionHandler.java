// Stand-in for the console framework's handler of BaseException: its status and a JSON error body.
package com.hp.tpd.share.resteasy.handlers;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class BaseExceptionHandler implements ExceptionMapper<BaseException> {

    private final String module;

    public BaseExceptionHandler(String module) {
        this.module = module;
    }

    @Override
    public Response toResponse(BaseException e) {
        return Response.status(e.getHttpStatusCode()).type(MediaType.APPLICATION_JSON_TYPE)
                .entity(ServerResource.errorBody(e.getHttpStatusCode(), module + ": " + e.getMessage(),
                        e.getExtendedErrorKey(), e.getExtendedErrorArgs()))
                .build();
    }
}
