package com.hp.tpd.security.web;

import com.hp.tpd.share.resteasy.filters.HypermediaResponseFilter;

import javax.ws.rs.ext.Provider;

/**
 * The response filter is used for any custom response modifications as needed.
 * <p>
 * SecurityResponseFilter simply extends the common HypermediaResponseFilter implementation.
 *
 * @see com.hp.tpd.share.resteasy.filters.HypermediaResponseFilter
 */
@Provider
public class SecurityResponseFilter extends HypermediaResponseFilter {
}
