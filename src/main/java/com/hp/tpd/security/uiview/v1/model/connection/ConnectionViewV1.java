package com.hp.tpd.security.uiview.v1.model.connection;

import com.hp.tpd.security.web.v1.model.connection.UserConnectionV1;
import com.tpd.inform.api.TPDObject;

/**
 * A connection as the connection view shows it.
 */
public class ConnectionViewV1 extends UserConnectionV1 {

    public ConnectionViewV1(TPDObject apiObject) {
        super(apiObject);
    }
}
