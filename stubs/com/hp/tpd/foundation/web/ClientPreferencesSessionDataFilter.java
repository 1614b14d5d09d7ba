// Stand-in for the console foundation's session data filter: fills the request's client session data from its query
// parameters ("noExtraFields=true") and clears it after the answer.
package com.hp.tpd.foundation.web;

import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class ClientPreferencesSessionDataFilter implements ContainerRequestFilter, ContainerResponseFilter {

    @Override
    public void filter(ContainerRequestContext request) {
        ClientSessionDataStore.ClientSessionData data = new ClientSessionDataStore.ClientSessionData();
        data.setNoExtraFields("true".equals(request.getUriInfo().getQueryParameters().getFirst("noExtraFields")));
        ClientSessionDataStore.INSTANCE.setSessionData(data);
    }

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        ClientSessionDataStore.INSTANCE.clear();
    }
}
