// Stand-in for the console framework's user preferences: a preference is read from the request's query parameter of
// that name.
package com.hp.tpd.share.preferences;

import com.hp.tpd.share.web.wrappers.util.CapacityUnit;

import javax.ws.rs.core.UriInfo;

public final class UserPreferences {

    private UserPreferences() {
    }

    public static CapacityUnit getUserCapacityUnit(UriInfo uriInfo, String key, CapacityUnit fallback) {
        String unit = uriInfo.getQueryParameters().getFirst(key);
        for (CapacityUnit candidate : CapacityUnit.values()) {
            if (candidate.name().equalsIgnoreCase(unit)) {
                return candidate;
            }
        }
        return fallback;
    }
}
