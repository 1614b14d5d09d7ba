package com.hp.tpd.security.uiview.v1.model.connection;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the connection delete dialog.
 */
public class ConnectionMultipleDeleteInfoV1 {

    /** One connection to close: its user, its system, and whether it is the session's own user's. */
    public static class ConnectionDeleteInfoV1 {

        /**
         * All three values are fixed at construction.
         */
        private final String userName;
        private final String systemName;
        /**
         * True when the connection belongs to the session's own user, so the delete dialog can
         * tell that row apart.
         */
        private final boolean ownConnection;

        public ConnectionDeleteInfoV1(String userName, String systemName, boolean ownConnection) {
            this.userName = userName;
            this.systemName = systemName;
            this.ownConnection = ownConnection;
        }

        public String getUserName() {
            return userName;
        }

        public String getSystemName() {
            return systemName;
        }

        public boolean isOwnConnection() {
            return ownConnection;
        }
    }

    /**
     * Starts empty and is never replaced; the getter hands out this same list, so rows are added
     * to it directly.
     */
    private final List<ConnectionDeleteInfoV1> connectionDeleteInfo = new ArrayList<>();

    public List<ConnectionDeleteInfoV1> getConnectionDeleteInfo() {
        return connectionDeleteInfo;
    }
}
