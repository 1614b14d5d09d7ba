package com.hp.tpd.security.uiview.v1.model.ldap;

import java.util.List;
import java.util.Map;

/**
 * The data of the LDAP copy dialog: the source system and every other system seen, each with its WWN, name and
 * whether its configuration already equals the source's (sameConfig).
 */
public class LdapCopyConfigDialogDataViewV1 {

    private final String systemWWN;
    private final String systemName;
    /**
     * Untyped maps: each carries the WWN, name and sameConfig of one target, with key names set by
     * whoever builds the list.
     */
    private final List<Map<String, Object>> targetSystems;

    public LdapCopyConfigDialogDataViewV1(String systemWWN, String systemName, List<Map<String, Object>> targetSystems) {
        this.systemWWN = systemWWN;
        this.systemName = systemName;
        this.targetSystems = targetSystems;
    }

    public String getSystemWWN() {
        return systemWWN;
    }

    public String getSystemName() {
        return systemName;
    }

    public List<Map<String, Object>> getTargetSystems() {
        return targetSystems;
    }
}
