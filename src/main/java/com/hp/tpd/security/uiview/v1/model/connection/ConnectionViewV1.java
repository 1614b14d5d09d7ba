package com.hp.tpd.security.uiview.v1.model.connection;

import com.hp.tpd.security.web.v1.model.connection.UserConnectionV1;
import com.tpd.inform.api.TPDObject;

/**
 * A connection as the connection view shows it.
 */
public class ConnectionViewV1 extends UserConnectionV1 {

    /**
     * Set once here; the device object itself is held by the superclass.
     */
    private final String systemName;

    public ConnectionViewV1(TPDObject apiObject, String systemName) {
        super(apiObject);
        this.systemName = systemName;
    }

    public String getSystemName() {
        return systemName;
    }

    /** The role that the connection's user holds, as the device names it. */
    public String getUserRole() {
        // A cast, not a conversion: a role value of any other type throws ClassCastException.
        return (String) getAttributes().get("role");
    }
}
