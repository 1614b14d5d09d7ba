/*
 * A singleton job whose run warns about each system where the number of open connections exceeds
 * its maxConnections attribute.
 */
package com.hp.tpd.security.logic.tpd;

import com.hp.tpd.share.logger.Logger;
import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;

/**
 * A periodic job that warns about each system whose open user connections pass its maximum.
 */
public final class UserSessionsCountValidator implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(UserSessionsCountValidator.class);
    private static final UserSessionsCountValidator INSTANCE = new UserSessionsCountValidator();

    private UserSessionsCountValidator() {
    }

    public static UserSessionsCountValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        for (TPDObject system : TPDDevice.systems()) {
            Object max = system.getAttribute("maxConnections");
            int count = TPDDevice.find(system.getUID(), "connection").size();
            // Systems whose maximum is not a Number are skipped, and the count must exceed the
            // maximum: with a maximum of 10, 11 connections warn and 10 do not.
            if (max instanceof Number && count > ((Number) max).intValue()) {
                LOGGER.warn("System " + system.getName() + " has " + count + " user connections, more than its maximum of "
                        + max);
            }
        }
    }
}
