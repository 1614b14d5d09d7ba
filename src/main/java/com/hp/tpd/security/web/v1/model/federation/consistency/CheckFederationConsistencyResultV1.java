package com.hp.tpd.security.web.v1.model.federation.consistency;

import java.util.List;
import java.util.Map;

/**
 * The outcome of a federation consistency check: per system WWN, the names by kind of the items that the others
 * hold and it lacks.
 */
public class CheckFederationConsistencyResultV1 {

    private final Map<String, Map<String, List<String>>> missingItems;

    public CheckFederationConsistencyResultV1(Map<String, Map<String, List<String>>> missingItems) {
        this.missingItems = missingItems;
    }

    /**
     * True when every system's map is empty, and also with no systems at all; a null map throws.
     */
    public boolean isConsistent() {
        return missingItems.values().stream().allMatch(Map::isEmpty);
    }

    public Map<String, Map<String, List<String>>> getMissingItems() {
        return missingItems;
    }
}
