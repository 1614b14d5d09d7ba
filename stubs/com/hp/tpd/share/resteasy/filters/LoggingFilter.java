// Stand-in for the console framework's logging filter: one log line for each call and its answer.
package com.hp.tpd.share.resteasy.filters;

import com.hp.tpd.share.logger.Logger;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class LoggingFilter implements ContainerRequestFilter, ContainerResponseFilter {

    private static final Logger LOGGER = Logger.getLogger(LoggingFilter.class);

    @Override
    public void filter(ContainerRequestContext request) {
        LOGGER.info("Request " + request.getMethod() + " " + request.getUriInfo().getRequestUri());
    }

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        LOGGER.info("Response " + response.getStatus() + " to " + request.getMethod() + " "
                + request.getUriInfo().getRequestUri());
    }
}
