package com.hp.tpd.security.uiview.v1.model.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the domain delete dialog.
 */
public class DomainMultipleDeleteInfoV1 {

    /**
     * Starts empty and is never replaced; the getter returns this same list, so rows are added to
     * it directly.
     */
    private final List<DomainDeleteInfo> domainDeleteInfo = new ArrayList<>();

    public List<DomainDeleteInfo> getDomainDeleteInfo() {
        return domainDeleteInfo;
    }

    /**
     * One domain to delete: its name, its system's name and the number of that system's objects in it.
     */
    public static class DomainDeleteInfo {

        private final String name;
        private final String systemName;
        /**
         * A count as given, never derived here; zero means none of that system's objects are in
         * the domain.
         */
        private final int objectCount;

        public DomainDeleteInfo(String name, String systemName, int objectCount) {
            this.name = name;
            this.systemName = systemName;
            this.objectCount = objectCount;
        }

        public String getName() {
            return name;
        }

        public String getSystemName() {
            return systemName;
        }

        public int getObjectCount() {
            return objectCount;
        }
    }
}
