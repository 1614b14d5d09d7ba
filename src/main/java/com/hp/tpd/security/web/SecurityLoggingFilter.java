package com.hp.tpd.security.web;

import com.hp.tpd.share.resteasy.filters.LoggingFilter;

import javax.ws.rs.ext.Provider;

/**
 * The logging filter is used so that log messages can be generated for each rest call.
 * <p>
 * SecurityLoggingFilter simply extends the common LoggingFilter implementation.
 *
 * @see com.hp.tpd.share.resteasy.filters.LoggingFilter
 */
@Provider
public class SecurityLoggingFilter extends LoggingFilter {
}
