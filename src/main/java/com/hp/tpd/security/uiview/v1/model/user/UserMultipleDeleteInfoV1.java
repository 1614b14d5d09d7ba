package com.hp.tpd.security.uiview.v1.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the user delete dialog.
 */
public class UserMultipleDeleteInfoV1 {

    /** One user to delete: its name, its system's name and the connections it has open there. */
    public static class UserDeleteInfo {

        private final String name;
        private final String systemName;
        /**
         * A long count of open connections as given; zero means none.
         */
        private final long connections;

        public UserDeleteInfo(String name, String systemName, long connections) {
            this.name = name;
            this.systemName = systemName;
            this.connections = connections;
        }

        public String getName() {
            return name;
        }

        public String getSystemName() {
            return systemName;
        }

        public long getConnections() {
            return connections;
        }
    }

    /**
     * Starts empty and is never replaced; the getter returns this same list, so rows are added to
     * it directly.
     */
    private final List<UserDeleteInfo> userDeleteInfo = new ArrayList<>();

    public List<UserDeleteInfo> getUserDeleteInfo() {
        return userDeleteInfo;
    }
}
