package com.hp.tpd.security.web;

import com.hp.tpd.share.resteasy.handlers.BaseExceptionHandler;

import javax.ws.rs.ext.Provider;

/**
 * The BaseExceptionHandler is utilized to handle any exceptions thrown by the layered call from the logic module.
 * <p>
 * SecurityExceptionHandler simply extends the common BaseExceptionHandler implementation for the "Security" module.
 *
 * @see com.hp.tpd.share.resteasy.handlers.BaseExceptionHandler
 */
@Provider
public class SecurityExceptionHandler extends BaseExceptionHandler {

    /**
     * The "Security" name is passed to the common handler to tag errors coming from this module.
     */
    public SecurityExceptionHandler() {
        super("Security");
    }
}
