package com.hp.tpd.security.web;

import com.hp.tpd.foundation.resteasy.filters.AuditingFilter;

import javax.ws.rs.ext.Provider;

/**
 * The auditing filter is used so that a log message is written for each rest call.
 * <p>
 * SecurityAuditing filter simply extends the common AuditingFilter implementation.
 *
 * @see com.hp.tpd.foundation.resteasy.filters.AuditingFilter
 */
@Provider
public class SecurityAuditingFilter extends AuditingFilter {
}
