// Stand-in for the console foundation's auditing filter: one audit line per call (user, method, path, status).
package com.hp.tpd.foundation.resteasy.filters;

import com.hp.tpd.share.logger.Logger;
import com.tpd.inform.api.TPDDevice;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class AuditingFilter implements ContainerResponseFilter {

    private static final Logger AUDIT = Logger.getLogger("audit");

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        AUDIT.info("user=" + TPDDevice.userName(request.getHeaderString("Authorization")) + " method="
                + request.getMethod() + " path=" + request.getUriInfo().getPath() + " status=" + response.getStatus());
    }
}
