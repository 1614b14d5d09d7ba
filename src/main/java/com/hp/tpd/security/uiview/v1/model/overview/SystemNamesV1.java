package com.hp.tpd.security.uiview.v1.model.overview;

import java.util.List;

/**
 * The names of the systems that the session sees.
 */
public class SystemNamesV1 {

    private final List<String> systemNames;

    public SystemNamesV1(List<String> systemNames) {
        // Kept by reference; the getter returns the same list.
        this.systemNames = systemNames;
    }

    public List<String> getSystemNames() {
        return systemNames;
    }
}
