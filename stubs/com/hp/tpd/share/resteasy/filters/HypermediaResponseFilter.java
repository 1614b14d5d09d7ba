// Stand-in for the console framework's hypermedia response filter. The framework's filter rewrites links for its
// proxy; the links built here are already absolute, so responses pass through it unchanged.
package com.hp.tpd.share.resteasy.filters;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class HypermediaResponseFilter implements ContainerResponseFilter {

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
    }
}
