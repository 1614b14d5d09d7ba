package com.hp.tpd.security.web;

import com.hp.tpd.share.resteasy.handlers.BaseRuntimeExceptionHandler;

import javax.ws.rs.ext.Provider;

/**
 * BaseRuntimeExceptionHandler is utilized to handle any runtime exceptions thrown.
 * <p>
 * SecurityRuntimeExceptionHandler simply extends the common BaseRuntimeExceptionHandler implementation for the
 * "Security" module.
 *
 * @see com.hp.tpd.share.resteasy.handlers.BaseRuntimeExceptionHandler
 */
@Provider
public class SecurityRuntimeExceptionHandler extends BaseRuntimeExceptionHandler {

    /**
     * The "Security" name is passed to the common handler to tag runtime errors coming from this
     * module.
     */
    public SecurityRuntimeExceptionHandler() {
        super("Security");
    }
}
