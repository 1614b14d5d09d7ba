// Stand-in for the console framework's logger: a thin wrapper over java.util.logging.
package com.hp.tpd.share.logger;

import java.util.logging.Level;

public final class Logger {

    private final java.util.logging.Logger logger;

    private Logger(String name) {
        this.logger = java.util.logging.Logger.getLogger(name);
    }

    public static Logger getLogger(Class<?> owner) {
        return new Logger(owner.getName());
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void error(String message, Throwable cause) {
        logger.log(Level.SEVERE, message, cause);
    }
}
