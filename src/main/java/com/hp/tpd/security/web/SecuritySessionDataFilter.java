package com.hp.tpd.security.web;

import com.hp.tpd.foundation.web.ClientPreferencesSessionDataFilter;

import javax.ws.rs.ext.Provider;

/**
 * The session data filter is utilized to have access to client preferences without the need to pass the parameters
 * along the whole method call stack between logic module layers.
 * <p>
 * SecuritySessionDataFilter simply extends the common ClientPreferencesSessionDataFilter implementation.
 *
 * @see com.hp.tpd.foundation.web.ClientPreferencesSessionDataFilter
 */
@Provider
public class SecuritySessionDataFilter extends ClientPreferencesSessionDataFilter {

}
