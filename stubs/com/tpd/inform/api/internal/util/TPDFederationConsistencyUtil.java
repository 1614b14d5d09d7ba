// Stand-in for the storage system API's federation consistency helper: the items of one system that a federation
// keeps the same.
package com.tpd.inform.api.internal.util;

import com.tpd.inform.api.TPDDevice;
import com.tpd.inform.api.TPDObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TPDFederationConsistencyUtil {

    /** The type of a system whose "type" attribute names none. */
    private static final String DEFAULT_TYPE = "standard";

    private TPDFederationConsistencyUtil() {
    }

    /**
     * The items of a system (its domains, local users with their authorizations, LDAP configuration) read as a
     * system type, any type when null; null when the system is of another type.
     */
    public static ItemsInArray getItemsInArray(TPDObject system, String systemType) {
        String type = (String) system.getAttributes().getOrDefault("type", DEFAULT_TYPE);
        if (systemType != null && !systemType.equals(type)) {
            return null;
        }
        Map<String, List<TPDObject>> items = new LinkedHashMap<>();
        for (String kind : List.of("domain", "user", "ldap")) {
            items.put(kind, TPDDevice.find(system.getUID(), kind));
        }
        return new ItemsInArray(system.getUID(), system.getName(), type, items);
    }

    /** The items of one system, as the device lists them: its objects by kind. */
    public static class ItemsInArray {

        private final String systemWWN;
        private final String systemName;
        private final String systemType;
        private final Map<String, List<TPDObject>> items;

        ItemsInArray(String systemWWN, String systemName, String systemType, Map<String, List<TPDObject>> items) {
            this.systemWWN = systemWWN;
            this.systemName = systemName;
            this.systemType = systemType;
            this.items = items;
        }

        public String getSystemWWN() {
            return systemWWN;
        }

        public String getSystemName() {
            return systemName;
        }

        public String getSystemType() {
            return systemType;
        }

        public Map<String, List<TPDObject>> getItems() {
            return items;
        }
    }
}
