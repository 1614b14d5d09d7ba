package com.hp.tpd.security.uiview.v1.model.connection;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the connection delete dialog.
 */
public class ConnectionMultipleDeleteInfoV1 {

    private final List<Object> connectionDeleteInfo = new ArrayList<>();

    public List<Object> getConnectionDeleteInfo() {
        return connectionDeleteInfo;
    }
}
